package me.welretor.cache;

/**
 * Cache of the signed-in user's context.
 */
public interface UserContextCache {
    /** Reloads the cached context from the stored state. */
    void refreshCache();
}
