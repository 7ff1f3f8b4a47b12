/*
 * Background service that passes pending offline files to the platform DownloadManager. Each start
 * runs onHandleIntent on the service's worker thread. That method gets the download manager, reads
 * the files to fetch from FileDownloadDAO, injects ProxyHelper, and enqueues one request per file
 * whose url starts with http or https. After each enqueue, the DAO records the returned download
 * reference id against the file's id and type.
 */
package me.welretor.cache.offlinefile;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Pair;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.EventConfigManager;
import me.welretor.R;
import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;
import me.welretor.util.proxyhelper.ProxyHelper;

import org.apache.commons.lang3.repacked.StringUtils;

public class DownloadFileService extends IntentService {
    private static final String LOG_TAG = LogUtils.getTag(DownloadFileService.class);
    private FileDownloadDAO mFileDownloadDAO;
    private DownloadManager mDownloadManager;

    @Inject
    ProxyHelper mProxyHelper;

    public DownloadFileService() {
        super("DownloadFileService");
    }

    /**
     * The intent carries no extras; the service reads everything it needs from the DAO.
     */
    public static void startFileDownloadService(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), DownloadFileService.class);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Returns early only when the intent is null and no event config is loaded. A null intent
        // alone still goes on, since the intent's contents are never read.
        if (intent == null && EventConfigManager.getInstance(this).getEventConfig() == null) {
            DDLog.e("Intent is null inside DownloadFileService. Returning... ");
            return;
        }

        mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        mFileDownloadDAO = new FileDownloadDAO(this);
        final List<FileDownloadDTO> fileDownloadDTOList = mFileDownloadDAO.fetchFileToDownload();
        // Injection has to come before startFileDownloadManager, which calls mProxyHelper for
        // every request.
        WelreTorApplication.getInstance().inject(this);
        startFileDownloadManager(fileDownloadDTOList);
    }


    private void startFileDownloadManager(List<FileDownloadDTO> fileDownloadDTOList) {
        for (FileDownloadDTO fileDownloadDTO : fileDownloadDTOList){
            // Urls that are null, or that do not start with http or https before trimming, are
            // skipped, and their DB state is left as it was.
            if (fileDownloadDTO.url != null && StringUtils.startsWithAny(fileDownloadDTO.url, "https", "http")) {
                Uri uri = Uri.parse(fileDownloadDTO.url.trim());
                DownloadManager.Request fileDownloadRequest = new DownloadManager.Request(uri);
                // add the authorization header when the url requires it
                if (mProxyHelper.doesUrlRequireAuthorization(uri)) {
                    Pair<String, String> authKeyValue = mProxyHelper.getAuthorizationHeader();
                    fileDownloadRequest.addRequestHeader(authKeyValue.first, authKeyValue.second);
                }
                // Downloads run only over Wi-Fi and are hidden from the system downloads UI.
                fileDownloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);//do this on wifi
                fileDownloadRequest.setTitle(fileDownloadDTO.name);
                fileDownloadRequest.setDescription(getString(R.string.offline_files_notification_header));
                fileDownloadRequest.setVisibleInDownloadsUi(false);
                // The file goes under the app's external files dir, in the download folder, named
                // by its file id. For id 42 that is .../<download folder>/42.
                fileDownloadRequest.setDestinationInExternalFilesDir(this,
                        null,
                        File.separator + DownloadFileUtils.getDownloadFolderName(this) + File.separator +
                                fileDownloadDTO.id);
                // enqueue returns the id the DownloadManager assigned, and that id is stored
                // against the file's row.
                long downloadRefId = mDownloadManager.enqueue(fileDownloadRequest);
                mFileDownloadDAO.updateFileDBState(fileDownloadDTO.id, downloadRefId, fileDownloadDTO.type, false);
            }
        }
    }
}
