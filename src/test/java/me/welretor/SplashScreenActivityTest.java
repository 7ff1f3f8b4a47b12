/*
 * Two Robolectric tests check that the splash screen moves on to onboarding at least 300 ms after
 * a reference time. One runs with the API unreachable, the other after recreation from saved
 * state. queue gives them the Volley request queue from the object graph, so they can watch or
 * inspect requests.
 */
package me.welretor;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import com.android.volley.RequestQueue;
import java.net.ServerSocket;
import java.util.Properties;
import me.welretor.api.ServerApi;
import me.welretor.api.network.EventQueueManager;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static android.os.SystemClock.uptimeMillis;
import static me.welretor.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    public static RequestQueue queue() {
        return WelreTorApplication.getInstance().getObjectGraph().get(EventQueueManager.class).getRequestQueue();
    }

    /**
     * t is the reference uptime, and the next activity started must be the onboarding one.
     */
    static void onboardingIn300(Activity a, long t) {
        waitFor(a::isFinishing);
        assertTrue(uptimeMillis() - t >= 300);
        assertEquals(".ui.onboarding.OnboardingFlowActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
    }

    @Test
    public void apiDownStillOnboarding() throws Exception {
        // Binding port 0 picks a free port, and closing it leaves nothing listening, so requests
        // to it fail at connect.
        ServerSocket s = new ServerSocket(0);
        s.close();
        Properties p = new Properties();
        p.setProperty("api.v2_url", "http://localhost:" + s.getLocalPort() + "/v2");
        ServerApi.initialize(p, null);
        long[] t = {0};
        // Records when the failing request finishes; the one-element array lets the lambda write
        // the value.
        queue().addRequestFinishedListener(r -> t[0] = uptimeMillis());
        Activity a = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> t[0] > 0);
        onboardingIn300(a, t[0]);
    }

    @Test
    public void recreatedSendsNoRequestShowsImage() {
        long t = uptimeMillis();
        // A non-null saved Bundle makes the activity's creation look like a recreation.
        Activity a = Robolectric.buildActivity(SplashScreenActivity.class).create(new Bundle()).start().resume().get();
        // cancelAll runs the filter on each queued request, so any queued request fails the test
        // with its URL.
        queue().cancelAll(r -> { throw new AssertionError(r.getUrl()); });
        onboardingIn300(a, t);
        ImageView v = a.findViewById(R.id.splash_view_image);
        waitFor(() -> v.getDrawable() != null);
        // Robolectric describes a bitmap decoded from a resource by its resource name, so this
        // confirms the splash_screen drawable is shown.
        assertTrue(shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getDescription().contains("drawable/splash_screen "));
    }
}
