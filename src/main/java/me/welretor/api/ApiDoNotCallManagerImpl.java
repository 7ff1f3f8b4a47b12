/*
 * Provides one shared, eagerly created instance of an implementation that adds no members.
 */
package me.welretor.api;

public class ApiDoNotCallManagerImpl implements ApiDoNotCallManager {
    private static final ApiDoNotCallManagerImpl INSTANCE = new ApiDoNotCallManagerImpl();

    public static ApiDoNotCallManagerImpl getInstance() {
        return INSTANCE;
    }
}
