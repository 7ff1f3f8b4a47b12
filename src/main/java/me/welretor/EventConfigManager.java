package me.welretor;

import android.content.Context;

import me.welretor.model.Admin;

/**
 * Singleton giving access to the current event's configuration.
 */
public final class EventConfigManager {

    private static EventConfigManager instance;
    private final Context mContext;

    private EventConfigManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized EventConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventConfigManager(context);
        }
        return instance;
    }

    /**
     * The current event, or null when none is loaded.
     */
    public Admin getEventConfig() {
        return StateManager.getCurrentEvent(mContext);
    }
}
