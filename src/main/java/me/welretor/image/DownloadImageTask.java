package me.welretor.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.R;
import me.welretor.action.AsyncTasker;
import me.welretor.network.NetworkUtils;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.DDLog;
import me.welretor.util.proxyhelper.ProxyHelper;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.repacked.StringUtils;

/**
 * Download an image from a url to the local filesystem.
*/
public class DownloadImageTask extends AsyncTasker<File> {

    private final static String TAG = DownloadImageTask.class.getSimpleName();
    private static final String IMAGE_DIR = "Hive";

    @Inject
    ProxyHelper mProxyHelper;

    private Context mContext;
    /**
     * This flag picks both the destination folder and what happens after scanning.
     */
    private boolean mViewInGallery = true;

    private String imageUri;
    private boolean isLocal;

    private IImageDownloadedCallback mImageDownloadedCallback;

    public DownloadImageTask(Context context, String progressDialogTxt, boolean viewInGallery){
        super(context, progressDialogTxt);
        mContext = context;
        mViewInGallery = viewInGallery;

        // Injecting in the constructor makes mProxyHelper ready before doTask builds an HTTP
        // request.
        WelreTorApplication.getInstance().inject(this);
    }

    public void setImageDownloadedCallback(IImageDownloadedCallback cb) {
        mImageDownloadedCallback = cb;
    }

    @Override
    public void onAsynTaskComplete(File result){
        // A null result means the download or store step failed.
        if (result != null){
            Toast.makeText(mContext, mContext.getString(R.string.image_downloaded), Toast.LENGTH_SHORT).show();

            // scan the file to the file system so it shows up in photo gallery
            MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{result.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, final Uri uri) {
                            if (isLocal) {
                                updateOrientation(uri);
                            }
                            // Opening in the gallery takes precedence. The callback is used only
                            // when gallery viewing is off and a callback has been set.
                            if (mViewInGallery){
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(uri);
                                mContext.startActivity(intent);
                            } else if (mImageDownloadedCallback != null) {
                                mImageDownloadedCallback.imageDownloaded(uri);
                            }
                        }
                    });
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.unable_to_download_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Download the image at the first url into a file
     * @param urls
     * @return the stored file, or null on failure
     */
    @Override
    public File doTask(String... urls){
        File ret = null;

        String dir;
        // Only the first url is used, so the call needs at least one argument.
        String url = urls[0];
        if (StringUtils.isBlank(url)){
            DDLog.e("DownloadImageTask url is null");
            ret =  null;
        } else {
            if (mViewInGallery) {
                // For example, <external storage>/Hive when viewing in the gallery.
                dir = Environment.getExternalStorageDirectory().toString() + "/" + IMAGE_DIR;
            } else {
                dir = Utils.getCacheDir(mContext).getAbsolutePath();
            }
            ret = downloadBitmap(url, dir);
        }
        return ret;
    }

    private File downloadBitmap(String url, String dir) {
       if (url.startsWith(ContentResolver.SCHEME_CONTENT + "://")) {
           isLocal = true;
           imageUri = url;
           return downloadBitmapContentUri(url, dir);
       }
       else {
          return downloadBitmapHttp(url, dir);
       }
    }

    private File downloadBitmapHttp(String url, String dir) {
        File ret = null;

        NetworkUtils networkUtils = new NetworkUtils();
        ResponseBody responseBody = null;
        try {
            // ProxyHelper builds the request and adds authorization when the url needs it.
            Request request = mProxyHelper.createRequestWithNecessaryAuthorization(url);
            Response response = networkUtils.execute(request);
            responseBody = response.body();

            // On a non-success status, the body text is logged and null is returned.
            if (!response.isSuccessful()) {
                DDLog.e(responseBody.string());
                return ret;
            }

            ret = Utils.storeBitmap(responseBody.byteStream(), dir);
        } catch (IOException e) {
            DDLog.e(TAG, "Error downloading image from url: " + url, e);
        } finally {
            // The body is closed on every path, including the early return and an IOException.
            if (responseBody != null) {
                responseBody.close();
            }
        }

        return ret;
    }

    private File downloadBitmapContentUri(String uri, String dir) {
        InputStream in = null;

        // If the file is missing, the error is logged and a null stream is still passed to
        // Utils.storeBitmap.
        if (uri != null) {
            try {
                in = mContext.getContentResolver().openInputStream(Uri.parse(uri));
            } catch (FileNotFoundException e) {
                DDLog.e(TAG, "Error downloading image from content URI: " + uri, e);
            }
        }

        return Utils.storeBitmap(in, dir);
    }

    private void updateOrientation(Uri uri) {
        // Orientation is read from the original content uri and written to the newly scanned media
        // uri; an undefined orientation leaves the entry unchanged.
        int orientation = UIUtils.getOrientation(mContext, Uri.parse(imageUri));
        if ( orientation != ExifInterface.ORIENTATION_UNDEFINED ) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.ORIENTATION, orientation);
            mContext.getContentResolver().update(uri, values, null, null);
        }
    }
}
