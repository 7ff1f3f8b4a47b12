/*
 * Both public methods go through markRead, which writes the read flag through the content
 * resolver. It then queries the table again for rows still unread and posts that count as a sticky
 * EventBus event. The update and the count run in that order on the caller's thread, so the posted
 * count already leaves out the rows just marked.
 */
package me.welretor.notifications;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import de.greenrobot.event.EventBus;

import me.welretor.db.tables.NotificationsTable;
import me.welretor.events.NotificationCountUpdateEvent;

/**
 * Marks notifications read (notification_read = 1; 0 means unread) and posts the new unread count.
 */
public class NotificationsManager {
    private final ContentResolver mResolver;

    public NotificationsManager(Context context) {
        mResolver = context.getContentResolver();
    }

    public void markNotificationAsRead(String id) {
        // Matches only the row with this notification id; an unknown id updates nothing, and a
        // count is still posted.
        markRead(NotificationsTable.NOTIFICATION_ID + "=?", new String[]{id});
    }

    public void markAllNotificationAsRead() {
        // A null selection makes the update apply to every row, so the count that follows is
        // normally 0.
        markRead(null, null);
    }

    private void markRead(String selection, String[] selectionArgs) {
        ContentValues values = new ContentValues();
        values.put(NotificationsTable.READ, 1);
        mResolver.update(NotificationsTable.CONTENT_URI, values, selection, selectionArgs);
        // Only "_id" is projected because just the row count is used; for example, 5 unread rows
        // before marking one gives 4.
        Cursor unread = mResolver.query(NotificationsTable.CONTENT_URI, new String[]{"_id"},
                NotificationsTable.READ + "=?", new String[]{"0"}, null);
        int count = 0;
        if (unread != null) {
            count = unread.getCount();
            unread.close();
        }
        // Sticky, so a subscriber that registers later still receives the latest count.
        EventBus.getDefault().postSticky(new NotificationCountUpdateEvent(count));
    }
}
