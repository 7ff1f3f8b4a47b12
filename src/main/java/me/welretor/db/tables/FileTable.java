/*
 * Column names and URIs for the files table. The names must match the CREATE statement in
 * DDSquidDatabase, and the DAO and provider paths build on them.
 */
package me.welretor.db.tables;

import android.net.Uri;

import me.welretor.db.dao.DDProvider;

/**
 * Files of the event's lists (table files). download_id is null until the file is queued in
 * DownloadManager; downloaded is 1 once it has finished.
 */
public final class FileTable {
    public static final String TABLE = "files";
    public static final String FILE_ID = "file_id";
    public static final String FILE_NAME = "file_name";
    public static final String URL = "url";
    public static final String LIST_ID = "list_id";
    public static final String FILE_TYPE = "file_type";
    public static final String DOWNLOAD_ID = "download_id";
    public static final String DOWNLOADED = "downloaded";
    /**
     * Cursors on every files path are notified through this URI.
     */
    public static final Uri CONTENT_URI = DDProvider.tableUri(TABLE);

    /**
     * No instances; only the constants and the URI builder are used.
     */
    private FileTable() {
    }

    /** files/list/&lt;listId&gt;: the files of one list. */
    public static Uri buildByListId(String listId) {
        return CONTENT_URI.buildUpon().appendPath("list").appendPath(listId).build();
    }
}
