/*
 * The OSF URL and the token are both read from StateManager with the application context on each
 * call. createRequestWithNecessaryAuthorization combines the host check and the header when
 * building OkHttp requests.
 */
package me.welretor.util.proxyhelper;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import me.welretor.StateManager;

import okhttp3.Request;

import org.apache.commons.lang3.repacked.StringUtils;

/**
 * URLs on the host of the OSF URL carry the user's password token as the Authorization header.
 */
public class WelreTorProxy implements ProxyHelper {
    private static final String AUTHORIZATION = "Authorization";
    private final Context mContext;

    public WelreTorProxy(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The OSF URL is read on each call, so a value stored later is picked up.
     */
    @Override
    public boolean doesUrlRequireAuthorization(Uri uri) {
        String osfUrl = StateManager.getOSFUrl(mContext);
        String host = uri.getHost();
        // Only hosts are compared, ignoring letter case, so scheme, port and path never matter. A
        // Uri without a host, or a blank stored OSF URL, gives false.
        return host != null && StringUtils.isNotBlank(osfUrl) && host.equalsIgnoreCase(Uri.parse(osfUrl).getHost());
    }

    /**
     * An empty value when no token is stored (OkHttp rejects null header values).
     */
    @Override
    public Pair<String, String> getAuthorizationHeader() {
        String token = StateManager.getPasswordToken(mContext);
        return new Pair<>(AUTHORIZATION, token == null ? "" : token);
    }

    @Override
    public Request createRequestWithNecessaryAuthorization(String url) {
        Request.Builder builder = new Request.Builder().url(url);
        // Requests to any other host are built with no header.
        if (doesUrlRequireAuthorization(Uri.parse(url))) {
            Pair<String, String> header = getAuthorizationHeader();
            builder.addHeader(header.first, header.second);
        }
        return builder.build();
    }
}
