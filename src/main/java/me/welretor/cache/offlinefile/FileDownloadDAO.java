/*
 * Moves download state between the files and item_files tables through the content provider.
 * fetchFileToDownload gathers the rows of both tables whose download_id is still null, as
 * FileDownloadDTOs tagged with their table type. Once a row is queued, updateFileDBState writes
 * the DownloadManager id and the downloaded flag back, and uses the same type to pick the table
 * and the id column. The pending query keys on download_id IS NULL, so a row stops being returned
 * as soon as any id has been stored on it.
 */
package me.welretor.cache.offlinefile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import me.welretor.db.tables.FileTable;
import me.welretor.db.tables.ItemFileTable;

/**
 * Reads and updates the download state of the files and item_files rows.
 */
public class FileDownloadDAO {
    private final Context mContext;

    public FileDownloadDAO(Context context) {
        mContext = context;
    }

    /** Rows of both tables not yet handed to DownloadManager (download_id null). */
    public List<FileDownloadDTO> fetchFileToDownload() {
        List<FileDownloadDTO> result = new ArrayList<FileDownloadDTO>();
        // Rows from files come first in the list, then rows from item_files.
        addPending(result, FileTable.CONTENT_URI, FileTable.FILE_NAME, FileDownloadDTO.TYPE_FILE);
        addPending(result, ItemFileTable.CONTENT_URI, ItemFileTable.NAME, FileDownloadDTO.TYPE_ITEM_FILE);
        return result;
    }

    /**
     * Stores the DownloadManager id and the downloaded flag on the row of the table type names
     * whose own file id (file_id or item_file_id) is id.
     */
    public void updateFileDBState(String id, long downloadRefId, int type, boolean downloaded) {
        ContentValues values = new ContentValues();
        // Both tables name these columns download_id and downloaded, so the FileTable constants
        // also serve item_files.
        values.put(FileTable.DOWNLOAD_ID, downloadRefId);
        values.put(FileTable.DOWNLOADED, downloaded ? 1 : 0);
        // The id is bound as a parameter, and every row with that id is updated. If no row
        // matches, nothing changes and nothing is reported.
        mContext.getContentResolver().update(uriOf(type), values, idColumnOf(type) + "=?", new String[]{id});
    }

    private static Uri uriOf(int type) {
        // Any type other than TYPE_ITEM_FILE maps to the files table.
        return type == FileDownloadDTO.TYPE_ITEM_FILE ? ItemFileTable.CONTENT_URI : FileTable.CONTENT_URI;
    }

    private static String idColumnOf(int type) {
        return type == FileDownloadDTO.TYPE_ITEM_FILE ? ItemFileTable.ITEM_FILE_ID : FileTable.FILE_ID;
    }

    private void addPending(List<FileDownloadDTO> result, Uri uri, String nameColumn, int type) {
        // The projection order (id, url, name) must match getString(0), getString(1) and
        // getString(2) below. The url column has the same name in both tables.
        Cursor c = mContext.getContentResolver().query(uri, new String[]{idColumnOf(type), FileTable.URL, nameColumn},
                FileTable.DOWNLOAD_ID + " IS NULL", null, null);
        // A null cursor adds no rows for this table.
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                result.add(new FileDownloadDTO(c.getString(0), c.getString(1), c.getString(2), type));
            }
        } finally {
            c.close();
        }
    }
}
