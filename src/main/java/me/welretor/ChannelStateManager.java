/*
 * Empties the private "channel_state" preferences file; apply clears it in memory at once and
 * writes the change to disk in the background.
 */
package me.welretor;

import android.content.Context;

/**
 * Owns the "channel_state" preferences file.
 */
public final class ChannelStateManager {

    private static final String FILE = "channel_state";

    private ChannelStateManager() {
    }

    public static void clearChannelState(Context ctx) {
        ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
