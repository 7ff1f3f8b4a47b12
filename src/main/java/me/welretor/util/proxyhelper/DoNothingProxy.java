/*
 * Needs no authorization for any URL, so callers that check doesUrlRequireAuthorization first
 * never ask for the header.
 */
package me.welretor.util.proxyhelper;

import android.net.Uri;
import android.util.Pair;

import okhttp3.Request;

/**
 * Used when assets are not proxied: no URL needs authorization.
 */
public class DoNothingProxy implements ProxyHelper {

    @Override
    public boolean doesUrlRequireAuthorization(Uri uri) {
        return false;
    }

    /**
     * There is no header, so null.
     */
    @Override
    public Pair<String, String> getAuthorizationHeader() {
        return null;
    }

    @Override
    public Request createRequestWithNecessaryAuthorization(String url) {
        // Sets only the URL, which gives a plain GET with no extra headers.
        return new Request.Builder().url(url).build();
    }
}
