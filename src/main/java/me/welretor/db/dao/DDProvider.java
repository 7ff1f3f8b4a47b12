/*
 * Maps content URIs onto tables of DDSquidDatabase. Each operation finds the URI's route in ROUTES
 * through MATCHER, whose match code is the route's index. For a route with a key column, where and
 * args put that column, equal to the last path segment, in front of the caller's selection.
 * Queries register for, and writes send, change notices on the plain table URI, so a change made
 * through any path reaches every cursor on that table. The helper built in onCreate serves all
 * later calls.
 */
package me.welretor.db.dao;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import me.welretor.db.DDSquidDatabase;

/**
 * The one ContentProvider over {@link DDSquidDatabase}. Paths: files, files/list/&lt;list id&gt;,
 * item_files, item_files/item/&lt;item id&gt;, notifications, notifications/&lt;notification id&gt;, leads,
 * event_updater. A path id is added to the selection as a parameter. Cursors watch, and writes
 * notify, the URI of the whole table.
 */
public class DDProvider extends ContentProvider {
    public static final String AUTHORITY = "me.welretor.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /** Times at which parts of the event were last updated (columns updater_name, updater_time). */
    public static class EventUpdater {
        /**
         * Built with tableUri, so it equals the URI DDProvider notifies for this table.
         */
        public static final Uri CONTENT_URI = tableUri("event_updater");
    }

    /** Path pattern, table, column matched by the last path segment (null: none). */
    private static final String[][] ROUTES = {
            {"files", "files", null},
            {"files/list/*", "files", "list_id"},
            {"item_files", "item_files", null},
            {"item_files/item/*", "item_files", "item_file_item_id"},
            {"notifications", "notifications", null},
            {"notifications/*", "notifications", "notification_id"},
            {"leads", "leads", null},
            {"event_updater", "event_updater", null}
    };
    /**
     * An unmatched URI yields NO_MATCH (-1), which route turns into an exception.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < ROUTES.length; i++) {
            // Each pattern's code is its index in ROUTES, so route can index the array directly
            // with the match result. Every entry needs all three fields.
            MATCHER.addURI(AUTHORITY, ROUTES[i][0], i);
        }
    }

    private DDSquidDatabase mDatabase;

    public static Uri tableUri(String table) {
        return BASE_CONTENT_URI.buildUpon().appendPath(table).build();
    }

    @Override
    public boolean onCreate() {
        mDatabase = new DDSquidDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] route = route(uri);
        Cursor cursor = mDatabase.getReadableDatabase().query(route[1], projection, where(route, selection),
                args(route, uri, selectionArgs), null, null, sortOrder);
        // The cursor watches the table URI, not the path. A cursor on files/list/7 therefore
        // reloads on any change to files.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(route[1]));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every route is typed as a directory, notifications/<id> included.
        return "vnd.android.cursor.dir/vnd.me.welretor." + route(uri)[1];
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] route = route(uri);
        // The path's key column is not written into values, so an insert on files/list/7 does not
        // set list_id.
        long id = mDatabase.getWritableDatabase().insert(route[1], null, values);
        notifyChange(route);
        // Returns the table URI with the new row id appended.
        return ContentUris.withAppendedId(tableUri(route[1]), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] route = route(uri);
        int count = mDatabase.getWritableDatabase().delete(route[1], where(route, selection),
                args(route, uri, selectionArgs));
        // The notice is sent even when no row was deleted; update does the same.
        notifyChange(route);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] route = route(uri);
        int count = mDatabase.getWritableDatabase().update(route[1], values, where(route, selection),
                args(route, uri, selectionArgs));
        notifyChange(route);
        return count;
    }

    private static String[] route(Uri uri) {
        int match = MATCHER.match(uri);
        // A URI outside ROUTES fails with IllegalArgumentException instead of reaching the
        // database.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ROUTES[match];
    }

    private static String where(String[] route, String selection) {
        if (route[2] == null) {
            return selection;
        }
        // Example: files/list/7 with selection "downloaded=1" gives "list_id=? AND
        // (downloaded=1)". The parentheses keep an OR in the caller's selection from bypassing the
        // key.
        return route[2] + "=?" + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")");
    }

    private static String[] args(String[] route, Uri uri, String[] selectionArgs) {
        if (route[2] == null) {
            return selectionArgs;
        }
        // The key goes first so it binds to the leading "?". Example: path files/list/7 with args
        // {"1"} gives {"7", "1"}.
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] all = new String[n + 1];
        // The last path segment, such as "7" for files/list/7, is bound as a parameter rather than
        // pasted into the SQL.
        all[0] = uri.getLastPathSegment();
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, all, 1, n);
        }
        return all;
    }

    private void notifyChange(String[] route) {
        getContext().getContentResolver().notifyChange(tableUri(route[1]), null);
    }
}
