/*
 * Collects a metric's type, identifier and metadata through chained setters, then track turns them
 * into a JSON POST signed with the user's credentials. Nothing is sent unless an API provider
 * exists and an event is loaded. The outcome is only logged and never returned to the caller.
 */
package me.welretor.analytics;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import me.welretor.EventConfigManager;
import me.welretor.WelreTorApplication;
import me.welretor.api.ServerApi;
import me.welretor.api.SigningMethod;
import me.welretor.api.impl.ServiceProvider;
import me.welretor.api.impl.base.ApiRequest;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.image.Utils;
import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;

/**
 * Builds one metric and sends it as JSON {"type","identifier","metadata"} to {apiV2}/metrics.
 */
public class MetricBuilder {
    private static final String TAG = LogUtils.getTag(MetricBuilder.class);
    private String type;
    private String identifier;
    /**
     * Insertion order is kept, so metadata keys appear in the JSON in the order they were added;
     * adding a key again replaces its value.
     */
    private final Map<String, Object> metadata = new LinkedHashMap<>();

    public static MetricBuilder create() {
        return new MetricBuilder();
    }

    public MetricBuilder setMetricType(String type) {
        this.type = type;
        return this;
    }

    public MetricBuilder setIdentifier(String identifier) {
        this.identifier = identifier;
        return this;
    }

    public MetricBuilder addMetadata(String key, Object value) {
        metadata.put(key, value);
        return this;
    }

    /**
     * Sends the metric; without a loaded event or an API provider it is only logged.
     */
    public void track() {
        ServiceProvider provider = ServerApi.getProvider();
        // getInstance also resets EventConfigManager's context to the application, and the event
        // is read from stored state on each call.
        if (provider == null || EventConfigManager.getInstance(WelreTorApplication.getInstance()).getEventConfig() == null) {
            DDLog.d(TAG, "No event loaded, metric not sent: " + type + " " + identifier);
            return;
        }
        // Example: type "view", identifier "42" and metadata a=1 serialise as
        // {"type":"view","identifier":"42","metadata":{"a":1}}, with the keys in this order.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", type);
        json.put("identifier", identifier);
        json.put("metadata", metadata);
        // The body is serialised here, so metadata added after track is not part of this request.
        byte[] body = Utils.createGsonParser().toJson(json).getBytes(StandardCharsets.UTF_8);
        new ApiRequest<>(Request.Method.POST, provider.getServiceInfo().getApiV2Url() + "/metrics", body,
                SigningMethod.USER_PASSWORD_TOKEN, new NetworkRequestCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        DDLog.d(TAG, "Metric sent: " + type + " " + identifier);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        DDLog.w(TAG, "Metric not sent: " + error);
                    }
                }, null, "application/json", false, null, null, true, 1).execute();
    }
}
