/*
 * Builds one ACTION_VIEW intent for a file and starts whichever app handles it.
 */
package me.welretor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.Pair;

import me.welretor.cache.offlinefile.DownloadFileUtils;
import me.welretor.util.proxyhelper.ProxyHelper;

public class UrlUtil {

    /**
     * Opens a downloaded file from DownloadManager, otherwise the URL itself, with the
     * authorization header when the proxy helper requires it.
     */
    public static void openFileUrl(Context context, ProxyHelper proxyHelper, String url, long downloadId, boolean isDownloaded) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (isDownloaded) {
            // The download id sets the data and type, so url is ignored for downloaded files.
            DownloadFileUtils.setDataAndTypeOnIntentWithDownloadFileId(context, downloadId, intent);
        } else {
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            if (proxyHelper.doesUrlRequireAuthorization(uri)) {
                Pair<String, String> header = proxyHelper.getAuthorizationHeader();
                Bundle headers = new Bundle();
                headers.putString(header.first, header.second);
                // Browser.EXTRA_HEADERS holds a bundle of header name to value, which browsers add
                // to the page request.
                intent.putExtra(Browser.EXTRA_HEADERS, headers);
            }
        }
        // Needed because context may not be an activity, and starting an activity from a
        // non-activity context needs a new task. If no app can handle the intent, startActivity
        // throws ActivityNotFoundException to the caller.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
