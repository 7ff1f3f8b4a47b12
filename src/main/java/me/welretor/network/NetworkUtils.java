/*
 * Runs OkHttp requests on the calling thread with one client shared by all instances, so
 * connections and thread pools are reused.
 */
package me.welretor.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs requests synchronously on one shared OkHttpClient.
 */
public class NetworkUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public Response execute(Request request) throws IOException {
        // Blocks until the response arrives and throws IOException on a network failure. The
        // caller must close the returned Response.
        return CLIENT.newCall(request).execute();
    }
}
