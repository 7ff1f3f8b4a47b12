/*
 * Receives one ApiRequest's outcome from NetworkRequester: either the parsed result or a Volley
 * error.
 */
package me.welretor.api.network;

import com.android.volley.VolleyError;

public interface NetworkRequestCallBack<V> {
    void onSuccess(V result);

    void onError(VolleyError error);
}
