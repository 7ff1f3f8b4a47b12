/*
 * Uploads one Lead synchronously over HttpURLConnection, reduces the outcome to a boolean, and
 * logs any I/O failure.
 */
package me.welretor.api.impl.base;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import me.welretor.api.model.v2.services.BaseV2Service;
import me.welretor.image.Utils;
import me.welretor.model.Lead;
import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;

/**
 * Sends leads to the API. postLead blocks, so call it off the main thread.
 */
public class LeadBaseService extends BaseV2Service {
    private static final String TAG = LogUtils.getTag(LeadBaseService.class);

    /**
     * POSTs the lead as JSON to {apiV2}/leads; true on a 2xx answer.
     */
    public boolean postLead(Lead lead) {
        HttpURLConnection connection = null;
        try {
            // Needs a ServiceInfo set first, or this throws a NullPointerException that is not
            // caught; a malformed URL is an IOException and gives false.
            connection = (HttpURLConnection) new URL(getServiceInfo().getApiV2Url() + "/leads").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before the response code is read, so the full body has been
            // written first.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Utils.createGsonParser().toJson(lead).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Example: a 201 answer gives true, while 404 or 500 gives false.
            return code >= 200 && code < 300;
        } catch (IOException e) {
            DDLog.e(TAG, "Lead not sent", e);
            return false;
        } finally {
            if (connection != null) {
                // Releases the connection on every path, whether the upload succeeds or fails.
                connection.disconnect();
            }
        }
    }
}
