/*
 * Each interface holds one projection for the list queries, so a row's columns can be read by a
 * fixed index.
 */
package me.welretor.ui.itemlists;

import me.welretor.db.tables.FileTable;
import me.welretor.db.tables.ItemFileTable;
import me.welretor.db.tables.NotificationsTable;

/**
 * Projections of the list cursors. Files and item files: 1 file id, 2 name, 3 url, 6 download id,
 * 7 downloaded (1/0).
 */
public final class UtilCursor {
    private UtilCursor() {
    }

    public interface IFileQuery {
        /**
         * "_id" comes first because CursorAdapter needs that column; index 4 is the list id and 5
         * the file type.
         */
        String[] PROJECTION = {"_id", FileTable.FILE_ID, FileTable.FILE_NAME, FileTable.URL, FileTable.LIST_ID,
                FileTable.FILE_TYPE, FileTable.DOWNLOAD_ID, FileTable.DOWNLOADED};
    }

    public interface IItemFileQuery {
        /**
         * Same layout as the files projection, with index 4 the item id and 5 the display order,
         * so the same indexes serve both.
         */
        String[] PROJECTION = {"_id", ItemFileTable.ITEM_FILE_ID, ItemFileTable.NAME, ItemFileTable.URL,
                ItemFileTable.ITEM_ID, ItemFileTable.DISPLAY_ORDER, ItemFileTable.DOWNLOAD_ID, ItemFileTable.DOWNLOADED};
    }

    public interface INotificationQuery {
        /**
         * Indexes: 1 notification id, 2 text, 3 link, 4 source, 5 post image url, 6 read flag, 7
         * updated.
         */
        String[] PROJECTION = {"_id", NotificationsTable.NOTIFICATION_ID, NotificationsTable.TEXT,
                NotificationsTable.LINK, NotificationsTable.SOURCE, NotificationsTable.POST_IMAGE_URL,
                NotificationsTable.READ, NotificationsTable.UPDATED};
    }
}
