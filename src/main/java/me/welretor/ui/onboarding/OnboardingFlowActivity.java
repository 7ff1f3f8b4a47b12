package me.welretor.ui.onboarding;

import android.app.Activity;

public class OnboardingFlowActivity extends Activity {
}
