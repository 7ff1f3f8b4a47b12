/*
 * Column names and the table URI for notifications. NotificationViewModel reads each column by
 * these names, and DDProvider also routes notifications/<notification id> to one notification
 * through NOTIFICATION_ID.
 */
package me.welretor.db.tables;

import android.net.Uri;

import me.welretor.db.dao.DDProvider;

/**
 * Notifications (table notifications). SOURCE holds the sending user as JSON; READ is 0 while the
 * notification is unread and 1 once read (a read one is shown hidden); UPDATED is epoch millis.
 */
public final class NotificationsTable {
    public static final String TABLE = "notifications";
    public static final String NOTIFICATION_ID = "notification_id";
    public static final String TEXT = "notification_text";
    public static final String LINK = "notification_link";
    public static final String SOURCE = "notification_source";
    public static final String POST_IMAGE_URL = "notification_post_image_url";
    public static final String READ = "notification_read";
    public static final String UPDATED = "notification_updated";
    /**
     * Cursors on any notifications path, including one for a single id, are notified through this
     * URI.
     */
    public static final Uri CONTENT_URI = DDProvider.tableUri(TABLE);

    private NotificationsTable() {
    }
}
