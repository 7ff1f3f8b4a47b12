/*
 * Bundles everything one network call needs and queues it on the shared request queue. The
 * constructor appends the current event's application id to the URL and then injects the
 * EventQueueManager. execute wraps this object in a NetworkRequester, cancels earlier requests
 * with the same tag, sets the retry policy and adds the request to the queue.
 */
package me.welretor.api.impl.base;

import com.android.volley.DefaultRetryPolicy;

import java.io.Serializable;
import java.util.HashMap;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.EventConfigManager;
import me.welretor.api.SigningMethod;
import me.welretor.api.impl.json.parsers.BaseJsonParser;
import me.welretor.api.network.EventQueueManager;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.api.network.NetworkRequester;

import org.apache.commons.lang3.repacked.StringUtils;

public class ApiRequest<V> implements Serializable {

    public int method;
    public String url;
    public byte[] body;
    public SigningMethod signingMethod;
    public BaseJsonParser baseJsonParser;
    public NetworkRequestCallBack networkRequestCallBack;
    public String contentType;
    public boolean isClientCredentialAllowed = false;
    /**
     * When non-blank, the tag is used both to cancel earlier pending requests and as the queue
     * key; when blank, nothing is cancelled and the URL is the key.
     */
    private final String tag;
    public HashMap<String, String> headers;
    public boolean isAuthRequired = true;
    public int retryCount = 1;

    @Inject
    EventQueueManager eventQueueManager;

    public ApiRequest(int method, String url, byte[] body, SigningMethod signingMethod, NetworkRequestCallBack<V> networkRequestCallBack, BaseJsonParser baseJsonParser, String contentType, boolean isClientCredentialAllowed, HashMap<String, String> headers, String tag, boolean isAuthRequired, int retryCount) {
        // The id is appended as applicationid, with '&' or '?' depending on whether the URL
        // already has a query; a blank id leaves the URL as given.
        String appId = EventConfigManager.getInstance(WelreTorApplication.getInstance()).getEventConfig().getId();
        this.method = method;
        this.url = url;
        if (StringUtils.isNotBlank(appId)) {
            if (url.contains("?")) {
                this.url = url + "&applicationid=" + appId;
            } else {
                this.url = url + "?applicationid=" + appId;
            }
        }
        this.body = body;
        this.signingMethod = signingMethod;
        this.baseJsonParser = baseJsonParser;
        this.networkRequestCallBack = networkRequestCallBack;
        this.contentType = contentType;
        this.isClientCredentialAllowed = isClientCredentialAllowed;
        this.tag = tag;
        this.headers = headers;
        this.isAuthRequired = isAuthRequired;
        this.retryCount = retryCount;
        // Injection runs last, so eventQueueManager is set only once construction finishes;
        // execute depends on it.
        WelreTorApplication.getInstance().inject(this);
    }

    public void execute() {
        NetworkRequester request = new NetworkRequester(this);
        // Cancelling before adding means only the newest request for a tag stays pending.
        if (!StringUtils.isBlank(tag)) {
            eventQueueManager.cancelPendingRequests(tag);
        }
        // The initial timeout is 50000 ms, and retryCount is the number of retries after the first
        // try: the default 1 allows two attempts. Each retry adds the timeout once more (multiplier 1).
        request.setRetryPolicy(new DefaultRetryPolicy(50000, retryCount, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        eventQueueManager.addToRequestQueue(request, StringUtils.isBlank(tag) ? url : tag);
    }
}
