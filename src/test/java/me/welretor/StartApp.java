package me.welretor;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host, against an API stand-in already running on the port
 * that api.properties names (see README): Application.onCreate, then the splash screen, printing
 * the screen it reaches. Not one of the tests: run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WelreTorApplication app = (WelreTorApplication) RuntimeEnvironment.getApplication();
        System.out.println("WelreTorApplication started: graph " + (app.getObjectGraph() != null)
                + ", bundle id " + StateManager.getBundleId(app) + ", Sentry DSN " + app.getSentryDSN());
        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        System.out.println("SplashScreenActivity shown, asking the API for the app info");
        TestSupport.waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashScreenActivity started " + next.getComponent().getShortClassName());
    }
}
