/*
 * Interface with one method, which receives a Uri.
 */
package me.welretor.image;

import android.net.Uri;

public interface IImageDownloadedCallback {
    void imageDownloaded(Uri uri);
}
