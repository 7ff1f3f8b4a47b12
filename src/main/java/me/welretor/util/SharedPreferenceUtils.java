/*
 * Clears the app's default preferences file with one asynchronous apply.
 */
package me.welretor.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SharedPreferenceUtils {

    private SharedPreferenceUtils() {
    }

    /**
     * Clears the app's default preferences; other preference files are left alone.
     */
    public static void deleteSharedPreferences(Context ctx) {
        // apply returns before the cleared file reaches disk.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().clear().apply();
    }
}
