/*
 * Persists a small login-flow flag as one JSON string under a single key in the app's default
 * preferences. That store is separate from the "state_manager" file, so
 * StateManager.clearSharedPref leaves it alone. Callers load a tracker, change it, then save it;
 * nothing is written until saveLoginFlowMetricsTracker or clear runs.
 */
package me.welretor;

import android.content.Context;
import android.preference.PreferenceManager;

import me.welretor.image.Utils;

/**
 * Login flow state, kept as JSON in the default preferences.
 */
public class LoginFlowMetricsTracker {

    private static final String KEY = "login_flow_metrics_tracker";

    private boolean initialLogin = true;

    public static LoginFlowMetricsTracker getLoginFlowMetricsTracker(Context ctx) {
        String json = PreferenceManager.getDefaultSharedPreferences(ctx).getString(KEY, null);
        LoginFlowMetricsTracker tracker = Utils.createGsonParser().fromJson(json, LoginFlowMetricsTracker.class);
        // When parsing yields null, as it does when no entry is stored, a fresh tracker with
        // initialLogin true is returned instead.
        return tracker == null ? new LoginFlowMetricsTracker() : tracker;
    }

    public static void saveLoginFlowMetricsTracker(Context ctx, LoginFlowMetricsTracker tracker) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(KEY, Utils.createGsonParser().toJson(tracker)).apply();
    }

    /**
     * Resets the fields to those of a new tracker and stores it.
     */
    public void clear(Context ctx) {
        initialLogin = true;
        saveLoginFlowMetricsTracker(ctx, this);
    }

    public void setInitialLogin(boolean initialLogin) {
        // This only changes memory; call saveLoginFlowMetricsTracker to keep the value.
        this.initialLogin = initialLogin;
    }
}
