/*
 * Clears the offline file state kept by DownloadManager and on disk. cancelAllPendingDownloads
 * collects the ids of downloads still in progress in one cursor pass, then removes them all in one
 * call. deleteAllDownloadedFiles empties the download folder under the external files dir; the
 * folder name comes from DownloadFileUtils. The two methods share only the Context and can be
 * called in either order.
 */
package me.welretor.cache.offlinefile;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Drops this app's offline files: unfinished downloads and the files already downloaded.
 */
public class DownloadedFileCleaner {
    private final Context mContext;

    public DownloadedFileCleaner(Context context) {
        mContext = context;
    }

    /** Removes every download of this app that has neither succeeded nor failed. */
    public void cancelAllPendingDownloads() {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // An empty Query has no id or status filter, so the cursor holds every download this app's
        // DownloadManager reports.
        Cursor c = manager.query(new DownloadManager.Query());
        // When there is no cursor there is nothing to cancel.
        if (c == null) {
            return;
        }
        List<Long> ids = new ArrayList<Long>();
        try {
            while (c.moveToNext()) {
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                // Pending, running and paused downloads pass this test; finished ones, whether
                // they succeeded or failed, are kept.
                if (status != DownloadManager.STATUS_SUCCESSFUL && status != DownloadManager.STATUS_FAILED) {
                    ids.add(c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID)));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if a column lookup throws.
            c.close();
        }
        // DownloadManager.remove takes primitive longs, so the boxed ids are copied into an array.
        long[] pending = new long[ids.size()];
        for (int i = 0; i < pending.length; i++) {
            pending[i] = ids.get(i);
        }
        // The remove call is skipped when no download is pending.
        if (pending.length > 0) {
            manager.remove(pending);
        }
    }

    /** Deletes the files in the download folder of the external files dir. */
    public void deleteAllDownloadedFiles() {
        File[] files = new File(mContext.getExternalFilesDir(null),
                DownloadFileUtils.getDownloadFolderName(mContext)).listFiles();
        // listFiles gives null when the folder is missing or is not a directory, so there is
        // nothing to delete.
        if (files != null) {
            for (File file : files) {
                // The result of delete is ignored. A subfolder is removed only when it is empty,
                // because File.delete does not recurse.
                file.delete();
            }
        }
    }
}
