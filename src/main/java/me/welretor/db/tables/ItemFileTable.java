/*
 * Column names and URIs for item_files. The DAO reads url, download_id and downloaded here through
 * the FileTable constants of the same names, so these names must stay equal to those.
 */
package me.welretor.db.tables;

import android.net.Uri;

import me.welretor.db.dao.DDProvider;

/**
 * Files attached to an item (table item_files); download columns as in {@link FileTable}.
 */
public final class ItemFileTable {
    public static final String TABLE = "item_files";
    public static final String ITEM_FILE_ID = "item_file_id";
    public static final String NAME = "name";
    public static final String URL = "url";
    public static final String ITEM_ID = "item_file_item_id";
    public static final String DISPLAY_ORDER = "item_file_display_order";
    public static final String DOWNLOAD_ID = "download_id";
    public static final String DOWNLOADED = "downloaded";
    /**
     * Cursors on every item_files path are notified through this URI.
     */
    public static final Uri CONTENT_URI = DDProvider.tableUri(TABLE);

    private ItemFileTable() {
    }

    /** item_files/item/&lt;itemId&gt;: the files of one item. */
    public static Uri buildByItemFileItemId(String itemId) {
        // Example: item id "9" gives item_files/item/9, which DDProvider routes to item_files with
        // item_file_item_id=? bound to "9".
        return CONTENT_URI.buildUpon().appendPath("item").appendPath(itemId).build();
    }
}
