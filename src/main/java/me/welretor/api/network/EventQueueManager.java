/*
 * Lazily creates one Volley RequestQueue from the stored context and routes every tagged request
 * into it, so all callers share the same worker threads and can cancel requests by tag.
 */
package me.welretor.api.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's Volley RequestQueue, created on first use.
 */
public class EventQueueManager {
    private final Context context;
    private RequestQueue requestQueue;

    public EventQueueManager(Context context) {
        this.context = context;
    }

    public synchronized RequestQueue getRequestQueue() {
        // synchronized keeps two first callers from creating two queues.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Any tag already on the request is replaced.
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    /** Cancels the pending requests whose tag equals the given one, not only the same object. */
    public void cancelPendingRequests(Object tag) {
        // tag must not be null, since tag.equals is called on it; requests with a null tag never
        // match.
        getRequestQueue().cancelAll(request -> tag.equals(request.getTag()));
    }
}
