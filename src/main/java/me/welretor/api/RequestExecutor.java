/*
 * Turns a URL into an OAuth 1.0 signed URL whose signature parameters sit in the query string. The
 * consumer key and secret are fixed at construction. The user credentials are swapped in by
 * setCredentials and read by each signing, both under the object's lock, so a URL is never signed
 * with one call's user id and another call's token.
 */
package me.welretor.api;

import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.signature.QueryStringSigningStrategy;

/**
 * Signs API URLs with OAuth 1.0 query parameters: the app's consumer key and secret, plus the
 * user id and password token as token and token secret while a user is logged in.
 */
public class RequestExecutor {
    private static final String TAG = LogUtils.getTag(RequestExecutor.class);
    private final String consumerKey;
    private final String consumerSecret;
    private String userId;
    private String passwordToken;

    public RequestExecutor(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    /**
     * Nulls clear the credentials, so later URLs are signed without a token.
     */
    public synchronized void setCredentials(String userId, String passwordToken) {
        this.userId = userId;
        this.passwordToken = passwordToken;
    }

    public String signWithOAuth(String url) {
        return signWithOAuth(url, SigningMethod.USER_PASSWORD_TOKEN);
    }

    /**
     * USER_PASSWORD_TOKEN (the only method) adds the credentials when present. On a signing
     * failure the error is logged and url comes back unsigned.
     */
    public synchronized String signWithOAuth(String url, SigningMethod signingMethod) {
        // A new consumer per call keeps no signing state between calls.
        OAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
        consumer.setSigningStrategy(new QueryStringSigningStrategy());
        // With a null userId the URL is signed without a token; a set userId with a null token is
        // passed on as it is.
        if (userId != null) {
            consumer.setTokenWithSecret(userId, passwordToken);
        }
        try {
            return consumer.sign(url);
        } catch (OAuthException e) {
            DDLog.e(TAG, "Could not sign " + url, e);
            return url;
        }
    }
}
