package me.welretor.api.impl.base;

import com.android.volley.*;
import java.util.*;
import me.welretor.api.*;
import me.welretor.api.impl.json.parsers.BaseJsonParser;
import me.welretor.api.network.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import standin.ApiStandIn;

import static me.welretor.SplashScreenActivityTest.queue;
import static me.welretor.TestSupport.*;
import static me.welretor.api.impl.ServiceProviderTest.event;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    ApiStandIn api = api();
    Map ok;
    VolleyError err;
    int n;

    ApiRequest<Map> req(String path, String tag, boolean auth) throws Exception {
        event("{id:42}");
        return new ApiRequest<>(1, "http://localhost:8089/v2" + path, "b1".getBytes(), SigningMethod.USER_PASSWORD_TOKEN, new NetworkRequestCallBack<Map>() {
            public void onSuccess(Map r) { ok = r; n++; }

            public void onError(VolleyError e) { err = e; }
        }, new BaseJsonParser<Map>(Map.class), "text/x", false, new HashMap<>(Collections.singletonMap("X-H", "1")), tag, auth, 1);
    }

    static List<Request> queued() {
        List<Request> l = new ArrayList<>();
        queue().cancelAll(r -> l.add(r) && false);
        return l;
    }

    @Test
    public void sendsSignedRequestParsesAnswer() throws Exception {
        ServerApi.setUserCredentials("u1", "t1");
        req("/metrics", null, true).execute();
        waitFor(() -> ok != null);
        assertEquals("ok", ok.get("status"));
        ApiStandIn.Received r = api.received().stream().filter(x -> x.body.equals("b1")).findFirst().get();
        assertTrue(r.path, r.path.startsWith("/v2/metrics?applicationid=42&oauth_consumer_key=placeholder-bundle&")
                && r.path.contains("&oauth_signature=") && r.path.contains("&oauth_token=u1"));
        assertEquals("POST text/x 1", r.method + " " + r.headers.get("Content-Type") + " " + r.headers.get("X-H"));
    }

    @Test
    public void httpErrorRetriesAndTagCancel() throws Exception {
        req("/none", null, false).execute();
        DefaultRetryPolicy p = (DefaultRetryPolicy) queued().get(0).getRetryPolicy();
        waitFor(() -> err != null);
        assertTrue(api.received().stream().anyMatch(x -> x.path.equals("/v2/none?applicationid=42")));
        assertEquals(50000, p.getCurrentTimeout());
        p.retry(err);
        assertEquals(100000, p.getCurrentTimeout());
        assertThrows(VolleyError.class, () -> p.retry(err));
        err = null;
        req("/metrics", new String("t"), true).execute();
        req("/metrics", new String("t"), true).execute();
        waitFor(() -> ok != null && queued().isEmpty());
        assertTrue(n == 1 && err == null);
    }
}
