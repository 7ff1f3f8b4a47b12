/*
 * Gives app code one shared object for reading the current event. The event is loaded from
 * StateManager on every call rather than cached, so a change stored by
 * StateManager.setCurrentEvent is seen at once. getInstance must come before any read, because it
 * sets the context the read uses.
 */
package me.welretor;

import android.content.Context;

import me.welretor.model.Admin;

/**
 * Singleton giving access to the current event's configuration.
 */
public final class EventConfigManager {

    private static EventConfigManager instance;
    private Context mContext;

    /**
     * Keeps the application context of the latest caller, so a new Application (as each test
     * under Robolectric has) is not served the state of an earlier one.
     */
    public static synchronized EventConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventConfigManager();
        }
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /**
     * The current event, or null when none is loaded.
     */
    public Admin getEventConfig() {
        return StateManager.getCurrentEvent(mContext);
    }
}
