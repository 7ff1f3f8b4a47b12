/*
 * Robolectric tests for CropFragment: each test hosts the fragment for an image Uri in a bare
 * AppCompatActivity, waits until the crop view is shown, and then checks the result the activity
 * ends with. png() and host() are public static so that other image and UI tests can reuse them to
 * serve a test PNG over HTTP and to attach a fragment. The tests read the crop view's private
 * mBitmap field. Before the fragment reads or writes, they register shadow content-resolver
 * streams so its input and output can be controlled and inspected.
 */
package me.welretor.image;

import android.graphics.*;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import java.io.*;
import me.welretor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.util.ReflectionHelpers;

import static android.app.Activity.*;
import static me.welretor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class CropFragmentTest {
    // a PNG the stand-in serves
    public static String png(String name) throws Exception {
        // api() is called first so the server that answers the returned URL is running before any
        // load starts.
        api();
        try (OutputStream o = new FileOutputStream(new File(files, name))) {
            // The blank 40x30 image is not square, so the equal-sides check in
            // cropsSquareAndReturnsSavedUri can only pass if the fragment really cropped it.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return "http://localhost:8089/v2/files/" + name;
    }

    public static AppCompatActivity host(Fragment f) {
        AppCompatActivity a = Robolectric.setupActivity(AppCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its views exist as soon as host
        // returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void cropsSquareAndReturnsSavedUri() throws Exception {
        AppCompatActivity a = host(CropFragment.createFragment(Uri.parse(png("c.png"))));
        waitFor(() -> a.findViewById(R.id.crop_image_view).isShown());
        // Runs up to a second of posted main-thread work, so state set after the image loads (such
        // as the enabled done item) is in place before it is checked.
        idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(a.findViewById(R.id.crop_done_menu_item).isEnabled());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        Uri row = Uri.parse("content://media/external/images/media/1");
        // The crop is saved through this content row into the buffer. The test can then decode
        // exactly what was written and expect the same row back under CROPPED_URI_KEY.
        shadowOf(a.getContentResolver()).registerOutputStream(row, saved);
        shadowOf(a).clickMenuItem(R.id.crop_done_menu_item);
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(row, shadowOf(a).getResultIntent().getParcelableExtra(CropFragment.CROPPED_URI_KEY));
        Bitmap c = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // Equal sides from a 40x30 source show that the saved image was cropped square.
        assertEquals(c.getHeight(), c.getWidth());
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotatesAsExifSaysOnce() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "r.jpg");
        try (OutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ExifInterface e = new ExifInterface(f.getPath());
        e.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        e.saveAttributes();
        Uri content = Uri.parse("content://other/r.jpg"); // outside the media store: Picasso leaves it unrotated
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(content, () -> {
            try {
                return new FileInputStream(f);
            } catch (FileNotFoundException x) {
                throw new AssertionError(x);
            }
        });
        // The same JPEG is read once as a file Uri and once as a content Uri, so each load path
        // must apply the EXIF turn exactly once.
        for (Uri u : new Uri[]{Uri.fromFile(f), content}) {
            AppCompatActivity a = host(CropFragment.createFragment(u));
            waitFor(() -> a.findViewById(R.id.crop_image_view).isShown());
            // Reads the crop view's private bitmap by reflection, because the decoded size is not
            // exposed.
            Bitmap b = ReflectionHelpers.getField(a.findViewById(R.id.crop_image_view), "mBitmap");
            // 160x320 is portrait from a 240x120 landscape source, so the sides were swapped once;
            // no turn, or a second turn, would leave it landscape. The Uri is the failure message
            // so a mismatch names the path that broke.
            assertEquals(u + "", "160x320", b.getWidth() + "x" + b.getHeight());
        }
    }

    @Test
    public void failedLoadCancels() {
        api();
        // no.png is never written, so the server answers 404. The fragment must then finish the
        // activity with RESULT_CANCELED and leave the done item disabled.
        AppCompatActivity a = host(CropFragment.createFragment(Uri.parse("http://localhost:8089/v2/files/no.png")));
        waitFor(a::isFinishing);
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(a.findViewById(R.id.crop_done_menu_item).isEnabled());
    }
}
