/*
 * Downloads one file at a time through the Android DownloadManager into a fixed path under the
 * app's external files directory and reports the result to a listener. downloadFile and
 * resumeDownload set the tracked download id and listener, which the receiver registered in
 * onStart reads when a completion broadcast arrives. A running download's result therefore reaches
 * the listener only between onStart and onStop. The ProxyHelper decides whether a URL needs an
 * authorization header and supplies it. Results for downloads that had already ended when resumed
 * are posted through a Handler instead of being delivered inside the call.
 */
package me.welretor.cache;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Pair;

import java.io.File;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.R;
import me.welretor.cache.offlinefile.DownloadFileUtils;
import me.welretor.util.proxyhelper.ProxyHelper;

public class ProxyFileDownloader {

    public interface DownloadFileBuddyListener {
        void onFileDownloaded(Intent opener);

        void onDownloadFailed();
    }

    @Inject
    ProxyHelper mProxyHelper;

    /**
     * Every download is saved under this same name, so starting a new one deletes the file left by
     * the previous one.
     */
    private static final String TEMP_FILE_NAME = "file";

    /**
     * -1 means no download is tracked; the receiver resets it to -1 after each matching broadcast
     * it handles.
     */
    private long mDownloadId = -1;
    private DownloadFileReceiver mDLReceiver;
    private DownloadFileBuddyListener mListener;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built this object,
     * and that thread must have one.
     */
    private Handler mHandler;

    public ProxyFileDownloader() {
        WelreTorApplication.getInstance().inject(this);
        this.mHandler = new Handler();
    }

    public void onStart(Activity activity) {
        // A new receiver is made on each call, so each onStart needs a matching onStop to
        // unregister it.
        this.mDLReceiver = new DownloadFileReceiver();
        activity.registerReceiver(this.mDLReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void onStop(Activity activity) {
        if (this.mDLReceiver != null) {
            activity.unregisterReceiver(this.mDLReceiver);
        }
        this.mDLReceiver = null;
    }

    public long downloadFile(@NonNull Context context, @NonNull String url, @NonNull DownloadFileBuddyListener listener) {
        // Checked at runtime because @NonNull is not enforced; a new call also replaces any
        // listener still waiting on an earlier download.
        if (listener == null) {
            throw new IllegalArgumentException(DownloadFileBuddyListener.class.getSimpleName() + " cannot be null");
        }
        mListener = listener;

        Uri uri = Uri.parse(url.trim());
        DownloadManager.Request fileDownloadRequest = new DownloadManager.Request(uri);

        if (mProxyHelper.doesUrlRequireAuthorization(uri)) {
            Pair<String, String> authKeyValue = mProxyHelper.getAuthorizationHeader();
            fileDownloadRequest.addRequestHeader(authKeyValue.first, authKeyValue.second);
        }

        fileDownloadRequest.setDescription(context.getString(R.string.offline_files_notification_header));
        fileDownloadRequest.setVisibleInDownloadsUi(false);
        // If the download folder is named docs, subPath is /docs/file, and filepath below is the
        // external files directory plus that, matching where DownloadManager will write.
        String subPath = File.separator + DownloadFileUtils.getDownloadFolderName(context) + File.separator + TEMP_FILE_NAME;
        fileDownloadRequest.setDestinationInExternalFilesDir(context, null, subPath);

        final String filepath = context.getExternalFilesDir(null).getAbsolutePath() + subPath;

        if (doesFileExists(filepath)) {
            deleteFile(filepath);
        }

        DownloadManager dlManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadId = dlManager.enqueue(fileDownloadRequest);

        return mDownloadId;
    }

    /**
     * Picks up an existing download by id. Failed or paused reports a failure, pending or running
     * makes it the tracked download for the receiver, and successful reports the file; any other
     * status does nothing.
     */
    public void resumeDownload(Context context, long downloadId, final DownloadFileBuddyListener listener) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        DownloadManager dlManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = dlManager.query(query);
        cursor.moveToFirst();

        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        cursor.close();
        switch (status) {
            case DownloadManager.STATUS_FAILED:
            case DownloadManager.STATUS_PAUSED:
                // Posted rather than called directly, so the listener runs after this method
                // returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed();
                    }
                });
                break;
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                mDownloadId = downloadId;
                mListener = listener;
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFileDownloaded(createIntentToOpenDownloadedFile(downloadId));
                    }
                });
                break;
        }
    }

    /**
     * The intent's data and MIME type are filled in from the download id by DownloadFileUtils.
     */
    private static Intent createIntentToOpenDownloadedFile(long downloadId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Context context = WelreTorApplication.getInstance();
        DownloadFileUtils.setDataAndTypeOnIntentWithDownloadFileId(context, downloadId, intent);

        return intent;
    }

    private boolean doesFileExists(String filename) {
        File file = new File(filename);
        return file.exists();
    }

    private boolean deleteFile(String filename) {
        File file = new File(filename);
        return file.delete();
    }

    private class DownloadFileReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Completions of other downloads are ignored; the status is queried for mDownloadId.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                return;
            }
            // Without a listener the id is simply cleared; with one, any status other than
            // successful is reported as a failure.
            if (mDownloadId >= 0 && mListener != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(mDownloadId);
                DownloadManager dlManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                Cursor cursor = dlManager.query(query);
                cursor.moveToFirst();

                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    mListener.onFileDownloaded(createIntentToOpenDownloadedFile(mDownloadId));
                } else {
                    mListener.onDownloadFailed();
                }

                // Clearing both means later broadcasts are ignored until downloadFile or
                // resumeDownload tracks a new id.
                mDownloadId = -1;
                mListener = null;
            } else {
                mDownloadId = -1;
            }
        }
    }
}
