/*
 * Adapts an ApiRequest to Volley. It takes the method, body, content type, headers and parser from
 * that request and reports the outcome to its callback.
 */
package me.welretor.api.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.ApiRequest;

/**
 * The Volley request for one ApiRequest. The URL is OAuth-signed when the request needs auth
 * (USER_PASSWORD_TOKEN, the only signing method, signs with the user's credentials).
 */
public class NetworkRequester extends Request<Object> {
    private final ApiRequest<?> apiRequest;

    public NetworkRequester(ApiRequest<?> apiRequest) {
        // The URL is signed once, here, with the credentials held at construction, so a later
        // login does not re-sign it. Signing needs ServerApi.initialize to have run. No error
        // listener is given because deliverError is overridden.
        super(apiRequest.method, apiRequest.isAuthRequired ? ServerApi.getProvider().signWithOauth(apiRequest.url) : apiRequest.url, null);
        this.apiRequest = apiRequest;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return apiRequest.body;
    }

    @Override
    public String getBodyContentType() {
        // Null fields fall back to Volley's defaults, here and for the headers below.
        return apiRequest.contentType != null ? apiRequest.contentType : super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return apiRequest.headers != null ? apiRequest.headers : super.getHeaders();
    }

    /**
     * The body is read as UTF-8 and parsed with the request's parser; without one the raw
     * String is the result.
     */
    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded as UTF-8, whatever charset the response headers name.
        String json = new String(response.data, StandardCharsets.UTF_8);
        try {
            Object result = apiRequest.baseJsonParser == null ? json : apiRequest.baseJsonParser.parse(json);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            // Example: malformed JSON makes the parser throw, and the callback's onError then
            // receives a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object response) {
        // The cast to the callback's type is unchecked; the parser's Type must match what the
        // callback expects.
        apiRequest.networkRequestCallBack.onSuccess(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        apiRequest.networkRequestCallBack.onError(error);
    }
}
