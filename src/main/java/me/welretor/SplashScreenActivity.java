/*
 * Shows a full-screen splash image, resets the stored menu navigation state and then moves on to
 * the onboarding flow after a short delay. On first creation it sends an app-info request, and the
 * reply comes back through onReceiveResult, where only result codes 2 and 3 queue onboarding. When
 * no request is pending, as after recreation from saved state, onResume queues onboarding instead.
 * Queued onboarding runs on mHandler after MINIMUM_TIMEOUT, and onDestroy drops it.
 */
package me.welretor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import me.welretor.api.ServerApi;
import me.welretor.cache.service.CResultReceiver;
import me.welretor.image.Utils;
import me.welretor.ui.onboarding.OnboardingFlowActivity;
import me.welretor.util.AppUpgradeHelper;
import me.welretor.util.PicassoHelper;

@SuppressLint("Registered")
public class SplashScreenActivity extends Activity implements CResultReceiver.Receiver{

    /**
     * Delay in milliseconds between queuing onboarding and starting it.
     */
    public static final long MINIMUM_TIMEOUT = 300;
    /**
     * Set only when onCreate sends the request; a recreated instance keeps the default false, so
     * onResume queues onboarding without waiting for a result.
     */
    private boolean mIsAppInfoRequestPending;
    private CResultReceiver mResultReceiver;
    private final Handler mHandler = new Handler();

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        switch (resultCode) {
            case 2:
            case 3:
                queueOnboarding();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUpgradeHelper.performUpgrade(SplashScreenActivity.this);
        super.onCreate(savedInstanceState);

        // The receiver gets a Handler created here on the main thread, and this activity stays its
        // callback until onDestroy clears it.
        mResultReceiver = new CResultReceiver(new Handler());
        mResultReceiver.setReceiver(this);

        // requestWindowFeature must come before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash_screen);
        ImageView splashImageView = (ImageView) findViewById(R.id.splash_view_image);
        // Decodes the splash drawable scaled to the screen's pixel width and height; centerInside
        // keeps the whole image within the view.
        PicassoHelper.with(this).load(R.drawable.splash_screen).resize((int) Utils.getScreenWidthInPixels(this), (int) Utils.getScreenHeightInPixels(this)).centerInside().into(splashImageView);
        StateManager.setMenuScrollPosition(this, 0);
        StateManager.setMenuScrollPositionOffset(this, 0);
        // Every splash creation resets the menu to scroll position 0, offset 0 and selected item
        // -1.
        StateManager.setMenuSelectedItem(this, -1);

        // Activity is not recreated
        if (savedInstanceState == null) {
            ServerApi.getAppInfoV2(StateManager.getBundleId(this), mResultReceiver);
            mIsAppInfoRequestPending = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // No app info request is pending, so queue onboarding after MINIMUM_TIMEOUT milliseconds
        if (!mIsAppInfoRequestPending) {
            queueOnboarding();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clear receiver so that there won't be leaks
        mResultReceiver.clearReceiver();
        // A queued onboarding is dropped; a recreated splash queues its own in onResume.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void queueOnboarding() {
        // The runnable is posted to mHandler, so onDestroy's removeCallbacksAndMessages cancels it
        // if the splash is destroyed within the delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startOnboarding();
            }
        }, MINIMUM_TIMEOUT);
    }

    protected void startOnboarding() {
        Intent intent = new Intent(SplashScreenActivity.this, OnboardingFlowActivity.class);
        startActivity(intent);
        // finish removes the splash, so back navigation from onboarding does not return to it.
        finish();
    }

}
