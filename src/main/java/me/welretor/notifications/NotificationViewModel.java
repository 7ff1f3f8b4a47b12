/*
 * A snapshot of one notification row for display. The constructor copies every column from the
 * cursor's current row, so the cursor may move or close afterwards. getSource parses the stored
 * JSON on each call; getFullNotificationSpan builds the visible line from the source and the text,
 * and getNotificationIntent turns the link into a view intent.
 */
package me.welretor.notifications;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import java.util.Date;

import me.welretor.db.tables.NotificationsTable;
import me.welretor.image.Utils;
import me.welretor.model.User;

import org.apache.commons.lang3.repacked.StringUtils;

/**
 * One notification row, read from the cursor's current row when constructed.
 */
public class NotificationViewModel {
    private final String mId;
    private final String mText;
    private final String mLink;
    private final String mSource;
    private final String mPostImageUrl;
    private final boolean mHidden;
    private final Date mUpdated;

    /**
     * The cursor must sit on a row and include all seven columns. getColumnIndexOrThrow throws
     * IllegalArgumentException when one is missing.
     */
    public NotificationViewModel(Cursor cursor) {
        mId = cursor.getString(cursor.getColumnIndexOrThrow(NotificationsTable.NOTIFICATION_ID));
        mText = cursor.getString(cursor.getColumnIndexOrThrow(NotificationsTable.TEXT));
        mLink = cursor.getString(cursor.getColumnIndexOrThrow(NotificationsTable.LINK));
        mSource = cursor.getString(cursor.getColumnIndexOrThrow(NotificationsTable.SOURCE));
        mPostImageUrl = cursor.getString(cursor.getColumnIndexOrThrow(NotificationsTable.POST_IMAGE_URL));
        // Only the value 1 counts as read; any other value leaves the notification shown.
        mHidden = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationsTable.READ)) == 1;
        int updated = cursor.getColumnIndexOrThrow(NotificationsTable.UPDATED);
        // A null timestamp stays null rather than becoming the epoch.
        mUpdated = cursor.isNull(updated) ? null : new Date(cursor.getLong(updated));
    }

    public String getId() {
        return mId;
    }

    /** True once the notification has been read. */
    public boolean isHidden() {
        return mHidden;
    }

    /** The user who caused the notification, or null when none is stored. */
    public User getSource() {
        // Blank or null JSON gives null. Malformed JSON makes Gson throw.
        return StringUtils.isBlank(mSource) ? null : Utils.createGsonParser().fromJson(mSource, User.class);
    }

    public String getPostImageUrl() {
        return mPostImageUrl;
    }

    public Date getUpdated() {
        return mUpdated;
    }

    /** The source user's name (the event name when there is none) in bold, a space, then the text. */
    public CharSequence getFullNotificationSpan(String eventName, Context context) {
        User source = getSource();
        // The event name is the fallback. Example: with no source name, eventName "Expo" and text
        // "posted", the result is a bold "Expo", then " posted".
        String name = source != null && StringUtils.isNotBlank(source.getName()) ? source.getName() : eventName;
        SpannableStringBuilder span = new SpannableStringBuilder(name == null ? "" : name);
        // The bold covers only the name. SPAN_EXCLUSIVE_EXCLUSIVE does not grow when text is
        // appended at its end, so the text stays plain.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span.append(' ').append(mText == null ? "" : mText);
    }

    /** Opens the notification's link, or null when it has none. */
    public Intent getNotificationIntent(Context context) {
        // Uri.parse does not validate, so any non-blank link yields an intent.
        return StringUtils.isBlank(mLink) ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(mLink));
    }
}
