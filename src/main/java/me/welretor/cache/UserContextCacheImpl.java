/*
 * Holds one eagerly created instance whose copy of the user is reloaded from StateManager by
 * refreshCache; volatile lets other threads see the newest copy.
 */
package me.welretor.cache;

import me.welretor.StateManager;
import me.welretor.WelreTorApplication;
import me.welretor.model.User;

/**
 * Keeps the stored user in memory; refreshCache reads it again (null once signed out).
 */
public class UserContextCacheImpl implements UserContextCache {
    private static final UserContextCacheImpl INSTANCE = new UserContextCacheImpl();
    private volatile User mUser;

    private UserContextCacheImpl() {
    }

    public static UserContextCacheImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void refreshCache() {
        mUser = StateManager.getUser(WelreTorApplication.getInstance());
    }
}
