/*
 * Robolectric tests for DownloadImageTask. run() executes the task for a URL, waits until it has
 * finished, and returns the file it produced, while the downloaded-callback stores its Uri in got.
 * The MediaScannerConnection shadow answers each scan at once, so any code that waits for a scan
 * to complete can go on inside the test. The tests cover a cache download carrying the proxy
 * Authorization header, gallery mode opening a viewer, copying a content Uri with its EXIF
 * rotation written to the resolver, and failing input that shows a toast.
 */
package me.welretor.image;

import android.app.Activity;
import android.content.*;
import android.media.*;
import android.net.Uri;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import standin.ApiStandIn;

import static android.os.AsyncTask.Status.FINISHED;
import static java.nio.file.Files.readAllBytes;
import static me.welretor.TestSupport.*;
import static me.welretor.image.CropFragmentTest.png;
import static me.welretor.util.PicassoHelperTest.proxy;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadImageTaskTest.Scanner.class)
public class DownloadImageTaskTest {
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] p, String[] t, MediaScannerConnection.OnScanCompletedListener l) {
            // Only the first path is reported, and it is reported synchronously on the caller's
            // thread with a file Uri built from that path.
            l.onScanCompleted(p[0], Uri.fromFile(new File(p[0])));
        }
    }

    Activity a = Robolectric.setupActivity(Activity.class);
    Uri got;

    File run(String url, boolean gallery) throws Exception {
        DownloadImageTask t = new DownloadImageTask(a, "", gallery);
        t.setImageDownloadedCallback(u -> got = u);
        t.execute(url);
        waitFor(() -> t.getStatus() == FINISHED);
        // The status is already FINISHED, so get() returns at once. A null result means the
        // download failed.
        return t.get();
    }

    @Test
    public void downloadsToCacheWithProxyHeader() throws Exception {
        String url = png("d.png");
        proxy(a);
        ApiStandIn api = api();
        File f = run(url, false);
        assertEquals(Uri.fromFile(f), got);
        assertEquals(a.getCacheDir(), f.getParentFile());
        assertEquals(new File(files, "d.png").length(), f.length());
        // The first request the server recorded must carry the token that proxy() stored, which
        // shows the image fetch used the proxy settings.
        assertEquals("tok", api.received().get(0).headers.get("Authorization"));
        assertEquals("Image saved", getTextOfLatestToast());
    }

    @Test
    public void galleryModeOpensImage() throws Exception {
        File f = run(png("g.png"), true);
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.fromFile(f)).filterEquals(shadowOf(a).getNextStartedActivity()));
        // In gallery mode the image opens in an ACTION_VIEW activity and the downloaded-callback
        // is not called, so got stays null.
        assertNull(got);
    }

    @Test
    public void contentUriCopiedWithOrientation() throws Exception {
        png("r.png");
        File j = new File(files, "r.png");
        ExifInterface e = new ExifInterface(j.getPath());
        e.setAttribute("Orientation", "6");
        e.saveAttributes();
        byte[] b = readAllBytes(j.toPath());
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(Uri.parse("content://p/r"), () -> new ByteArrayInputStream(b));
        // The copied file must be byte-for-byte the source, EXIF block included.
        assertArrayEquals(b, readAllBytes(run("content://p/r", false).toPath()));
        UpdateStatement s = shadowOf(a.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(got, s.getUri());
        // EXIF orientation 6 must be written as 90 in the orientation column, and the update must
        // target the same Uri that the callback reported.
        assertEquals("90", s.getContentValues().getAsString("orientation"));
    }

    @Test
    public void blankUrlOrHttpErrorFails() throws Exception {
        api();
        // A blank URL and a 404 both give null, and each shows one failure toast, so there are two
        // toasts in total.
        assertNull(run(" ", false));
        assertNull(run("http://localhost:8089/v2/files/none.png", false));
        assertEquals(2, shownToastCount());
        assertEquals("Unable to download the image", getTextOfLatestToast());
    }
}
