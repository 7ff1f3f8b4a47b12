/*
 * Fetches the app's configuration for a bundle id over Volley and reports the raw response text to
 * a result receiver.
 */
package me.welretor.api.model.v2.services;

import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import me.welretor.WelreTorApplication;
import me.welretor.api.network.EventQueueManager;
import me.welretor.cache.service.CResultReceiver;

public class AppInfoV2Service extends BaseV2Service {

    /**
     * GETs {apiV2}/appinfo/{bundleId} straight on the request queue (no event is loaded yet, so
     * not through ApiRequest). receiver gets 2 with the answer under "appinfo", or 3 on error.
     */
    public void getAppInfo(String bundleId, final CResultReceiver receiver) {
        // The queue comes from the application's object graph. The URL doubles as the request tag,
        // so cancelPendingRequests with an equal URL string cancels the request.
        EventQueueManager queue = WelreTorApplication.getInstance().getObjectGraph().get(EventQueueManager.class);
        String url = getServiceInfo().getApiV2Url() + "/appinfo/" + bundleId;
        queue.addToRequestQueue(new StringRequest(Request.Method.GET, url, response -> {
            Bundle data = new Bundle();
            data.putString("appinfo", response);
            // Volley delivers the listener on the main thread, so receiver.send runs there.
            receiver.send(2, data);
        }, error -> receiver.send(3, null)), url);
    }
}
