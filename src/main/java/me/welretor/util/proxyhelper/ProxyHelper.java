/*
 * Callers check doesUrlRequireAuthorization before calling getAuthorizationHeader.
 */
package me.welretor.util.proxyhelper;

import android.net.Uri;
import android.util.Pair;

import okhttp3.Request;

/**
 * Decides which URLs need the authorization header and supplies it.
 */
public interface ProxyHelper {
    boolean doesUrlRequireAuthorization(Uri uri);

    /**
     * Header name and value.
     */
    Pair<String, String> getAuthorizationHeader();

    /**
     * Builds an OkHttp request for url and adds the header only when the URL needs it.
     */
    Request createRequestWithNecessaryAuthorization(String url);
}
