/*
 * Tests SwipeableImageFragment through the PhotoView it inflates. show() creates the fragment for
 * a URL and a gallery flag, hosts it with CropFragmentTest.host, and waits for a drawable unless
 * the URL is empty. A gallery fragment must be zoomable. Otherwise zoom is off and a tap must
 * reach the click listener set before hosting.
 */
package me.welretor.ui.image.swipeable;

import me.welretor.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import uk.co.senab.photoview.PhotoView;

import static android.view.MotionEvent.*;
import static me.welretor.TestSupport.waitFor;
import static me.welretor.image.CropFragmentTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SwipeableImageFragmentTest {
    boolean clicked;

    PhotoView show(String url, boolean gallery) {
        SwipeableImageFragment f = SwipeableImageFragment.newInstance(url, gallery);
        f.setImageOnclickListener(v -> clicked = true);
        PhotoView v = (PhotoView) host(f).findViewById(R.id.imageview_details);
        // An empty URL never loads a drawable, so without this check the wait would never succeed.
        waitFor(() -> url.isEmpty() || v.getDrawable() != null);
        return v;
    }

    @Test
    public void loadsZoomableOnlyInGalleryElseTapCallsListener() throws Exception {
        assertTrue(show(png("s.png"), true).canZoom());
        PhotoView v = show(png("s.png"), false);
        assertFalse(v.canZoom());
        // A down and an up at the same point 9 ms apart make a tap, which must reach the listener
        // when zoom is off.
        v.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(obtain(0, 9, ACTION_UP, 5, 5, 0));
        waitFor(() -> clicked);
    }

    @Test
    public void blankUrlToastsAndShowsNothing() {
        PhotoView v = show("", false);
        // With a blank URL the fragment shows an error toast and the view stays empty.
        assertEquals("This screen could not be opened.", ShadowToast.getTextOfLatestToast());
        assertNull(v.getDrawable());
    }
}
