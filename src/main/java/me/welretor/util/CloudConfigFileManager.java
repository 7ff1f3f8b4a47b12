/*
 * Removes every key of that file in one asynchronous apply; the file itself stays, empty.
 */
package me.welretor.util;

import android.content.Context;

/**
 * Owns the "cloud_config" preferences file.
 */
public final class CloudConfigFileManager {

    private static final String FILE = "cloud_config";

    private CloudConfigFileManager() {
    }

    public static void deleteConfigPrefs(Context ctx) {
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
