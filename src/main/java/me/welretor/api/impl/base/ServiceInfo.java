/*
 * Holds one immutable base URL that the services share.
 */
package me.welretor.api.impl.base;

/**
 * The API settings every service shares: the v2 base URL.
 */
public class ServiceInfo {
    private final String apiV2Url;

    public ServiceInfo(String apiV2Url) {
        this.apiV2Url = apiV2Url;
    }

    public String getApiV2Url() {
        return apiV2Url;
    }
}
