/*
 * with builds one shared Picasso on first use, and its OkHttp client sends every request through
 * AuthorizationInterceptor; initializePicasso replaces that instance. Both methods are
 * synchronized on the class, so concurrent first calls build a single instance.
 */
package me.welretor.util;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.util.proxyhelper.ProxyHelper;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the app's Picasso, which loads over OkHttp and adds the authorization header where the
 * proxy helper asks for it.
 */
public class PicassoHelper {
    private static Picasso sPicasso;

    public static synchronized Picasso with(Context context) {
        if (sPicasso == null) {
            initializePicasso(context);
        }
        return sPicasso;
    }

    /**
     * Builds a new instance; called again when the proxy settings change.
     */
    public static synchronized void initializePicasso(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new AuthorizationInterceptor()).build();
        // Replaces only the field; callers that hold the earlier instance keep using it.
        sPicasso = new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build();
    }

    public static class AuthorizationInterceptor implements Interceptor {
        @Inject
        ProxyHelper mProxyHelper;

        public AuthorizationInterceptor() {
            // Injection goes through the application's object graph, so the graph must be ready
            // before the first with call.
            WelreTorApplication.getInstance().inject(this);
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Asked again for each request, so every request follows the proxy helper's current
            // decision and header.
            if (mProxyHelper.doesUrlRequireAuthorization(Uri.parse(request.url().toString()))) {
                Pair<String, String> header = mProxyHelper.getAuthorizationHeader();
                // newBuilder makes a copy, and the original request stays unchanged.
                request = request.newBuilder().addHeader(header.first, header.second).build();
            }
            return chain.proceed(request);
        }
    }
}
