/*
 * Builds the process-wide ServiceProvider from api.properties values and gives static access to
 * it. initialize must run first: getProvider returns null before then, and the credential and
 * app-info calls dereference the provider.
 */
package me.welretor.api;

import java.util.Properties;

import me.welretor.api.impl.ServiceProvider;
import me.welretor.api.impl.ServiceProviderImpl;
import me.welretor.cache.service.CResultReceiver;
import me.welretor.cache.service.CacheManager;

/**
 * Static entry point to the API: holds the ServiceProvider built from api.properties.
 */
public final class ServerApi {
    private static ServiceProvider provider;

    private ServerApi() {
    }

    public static ServiceProvider initialize(Properties props, CacheManager cacheManager) {
        // The bundle id and secret become the OAuth consumer key and secret for every signed URL.
        RequestExecutor executor = new RequestExecutor(props.getProperty("api.bundle_id"), props.getProperty("api.bundle_secret"));
        provider = new ServiceProviderImpl(executor, new ServiceFactory(props).getServiceInfo());
        return provider;
    }

    public static ServiceProvider getProvider() {
        return provider;
    }

    public static void setUserCredentials(String userId, String token) {
        provider.setCredentials(userId, token);
    }

    public static void resetUserCredentials() {
        provider.clearCredentials();
    }

    /**
     * Sends receiver 2 with the answer under "appinfo" on success, 3 on error.
     */
    public static void getAppInfoV2(String bundleId, CResultReceiver receiver) {
        // Needs a prior initialize, or the provider dereference throws.
        provider.getAppInfoV2Service().getAppInfo(bundleId, receiver);
    }
}
