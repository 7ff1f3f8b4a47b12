/*
 * Stateless static helpers. NotificationViewModel uses createGsonParser to parse stored JSON.
 * storeBitmap is the only helper doing file I/O: it copies a stream into a new file and cleans up
 * after itself on failure.
 */
package me.welretor.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.welretor.util.DDLog;

public final class Utils {

    private Utils() {
    }

    public static Gson createGsonParser() {
        // A new Gson with default settings is built on every call.
        return new Gson();
    }

    public static float getScreenWidthInPixels(Context ctx) {
        // The pixel count of the current display metrics, widened to float; heightPixels below
        // works the same way.
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeightInPixels(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The app's versionName, null when it cannot be read.
     */
    public static String getAppVersion(Context ctx) {
        try {
            // versionName comes from the installed package info for this app's own package name.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DDLog.e("Utils", "Package not found", e);
            return null;
        }
    }

    /**
     * A content (media store) Uri is returned as it is; a plain path becomes a file Uri.
     */
    public static Uri getRealPathFromURI(Context ctx, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri;
        }
        return Uri.fromFile(new File(uri.getPath()));
    }

    public static File getCacheDir(Context ctx) {
        return ctx.getCacheDir();
    }

    /**
     * Writes the stream to a new uniquely named .jpg file in dir (created when missing) and closes
     * it. Null for a null stream or on an I/O error.
     */
    public static File storeBitmap(InputStream in, String dir) {
        if (in == null) {
            return null;
        }
        File folder = new File(dir);
        // The result of mkdirs is ignored. If the folder cannot be made, createTempFile throws an
        // IOException, which is caught below.
        folder.mkdirs();
        File file = null;
        // try-with-resources closes the caller's stream on every path, success or failure.
        try (InputStream input = in) {
            // createTempFile picks a unique name of the form img_<random>.jpg. The file is kept,
            // not deleted on exit.
            file = File.createTempFile("img_", ".jpg", folder);
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KiB chunks until read returns -1 at end of stream.
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (IOException e) {
            DDLog.e("Utils", "Error storing image in " + dir, e);
            if (file != null) {
                // Removes the partly written file so a failed copy leaves nothing behind.
                file.delete();
            }
            return null;
        }
    }
}
