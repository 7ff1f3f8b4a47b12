/*
 * correctImageOrientation rotates a bitmap to match its EXIF orientation. For content Uris it
 * reads that orientation through getOrientation, and for other paths it reads the file directly.
 * Both use toDegrees, which maps EXIF codes to 0, 90, 180 or 270. getPrimaryColor only resolves
 * the primary colour resource.
 */
package me.welretor.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

import me.welretor.R;
import me.welretor.WelreTorApplication;
import me.welretor.util.DDLog;

public final class UIUtils {

    private static final String TAG = "UIUtils";

    private UIUtils() {
    }

    public static int getPrimaryColor(Context ctx) {
        return ContextCompat.getColor(ctx, R.color.primary);
    }

    /**
     * Returns bitmap rotated as the EXIF orientation of the image at path (a file path or a
     * content:// Uri) says, or null when no rotation is needed or the EXIF cannot be read. With
     * recycleOriginal the source bitmap is recycled after a rotation. Picasso already rotates
     * file:// and media-store images as they load, so for those this returns null.
     */
    public static Bitmap correctImageOrientation(String path, Bitmap bitmap, boolean recycleOriginal) {
        Uri uri = Uri.parse(path);
        // Checked before any EXIF read, so these images are never rotated twice.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            return null;
        }
        int degrees;
        // A content Uri is read as a stream through the resolver; anything else is treated as a
        // file path.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            degrees = getOrientation(WelreTorApplication.getInstance(), uri);
        } else {
            try {
                // A missing orientation tag gives ORIENTATION_UNDEFINED, which toDegrees maps to
                // 0, so such images return null below.
                degrees = toDegrees(new ExifInterface(uri.getPath()).getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
            } catch (IOException e) {
                DDLog.e(TAG, "Cannot read EXIF of " + path, e);
                return null;
            }
        }
        if (degrees == 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For 90 or 270 degrees the width and height swap, so 400x300 becomes 300x400; filter true
        // smooths the result.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source bitmap itself, and recycling it would then destroy
        // the returned image.
        if (recycleOriginal && rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270, the unit of the media store's ORIENTATION column)
     * that the EXIF orientation of the image behind uri asks for, 0 when it has none or cannot be
     * read.
     */
    public static int getOrientation(Context ctx, Uri uri) {
        // try-with-resources closes the stream on every path; an IOException or any
        // RuntimeException while opening or parsing gives 0.
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            return toDegrees(new ExifInterface(in).getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED));
        } catch (IOException | RuntimeException e) {
            DDLog.e(TAG, "Cannot read EXIF of " + uri, e);
            return 0;
        }
    }

    private static int toDegrees(int exifOrientation) {
        // Only the three pure rotations map to a value; the undefined, normal, flip, transpose and
        // transverse codes all give 0.
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
