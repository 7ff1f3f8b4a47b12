/*
 * Names the folder for offline-file downloads and prepares a view intent for a DownloadManager
 * download id.
 */
package me.welretor.cache.offlinefile;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

/**
 * Where offline files are downloaded, and how a downloaded one is opened.
 */
public final class DownloadFileUtils {
    private static final String DOWNLOAD_FOLDER = "offline_files";

    private DownloadFileUtils() {
    }

    /** The folder, under the app's external files dir, that downloads go to. */
    public static String getDownloadFolderName(Context context) {
        // Returns the same constant whatever context is passed.
        return DOWNLOAD_FOLDER;
    }

    /** Points the intent at the downloaded file with its MIME type, readable by the receiver. */
    public static void setDataAndTypeOnIntentWithDownloadFileId(Context context, long id, Intent intent) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // For an id with no successful download, DownloadManager returns a null URI.
        intent.setDataAndType(manager.getUriForDownloadedFile(id), manager.getMimeTypeForDownloadedFile(id));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
