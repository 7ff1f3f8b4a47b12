/*
 * Each method passes straight to the matching android.util.Log level, and a null message is logged
 * as the text "null".
 */
package me.welretor.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public final class DDLog {

    private static final String TAG = "DDLog";

    private DDLog() {
    }

    /**
     * Always logs under the fixed tag DDLog.
     */
    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
