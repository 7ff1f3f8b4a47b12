/*
 * Starts the application under Robolectric and checks its object graph, bundle id and Sentry DSN,
 * then runs the splash screen until it finishes. The test passes only if the splash starts
 * OnboardingFlowActivity and the API from TestSupport received the app-info request for that
 * bundle id.
 */
package me.welretor;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.welretor.ui.onboarding.OnboardingFlowActivity;
import standin.ApiStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndSplashMovesToOnboardingAfterAppInfo() {
        ApiStandIn api = TestSupport.api();
        WelreTorApplication app = (WelreTorApplication) RuntimeEnvironment.getApplication();
        assertNotNull(app.getObjectGraph());
        assertEquals("placeholder-bundle", StateManager.getBundleId(app));
        assertNotNull(app.getSentryDSN());

        final ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // waitFor polls until the splash activity finishes itself.
        TestSupport.waitFor(() -> splash.get().isFinishing());

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(OnboardingFlowActivity.class.getName(), next.getComponent().getClassName());
        // Shows that the splash fetched the app info rather than skipping the call.
        assertTrue(api.received().stream().anyMatch(r -> r.path.equals("/v2/appinfo/placeholder-bundle")));
    }
}
