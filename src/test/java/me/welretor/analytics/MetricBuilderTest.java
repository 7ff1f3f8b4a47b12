package me.welretor.analytics;

import me.welretor.api.impl.ServiceProviderTest;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import standin.ApiStandIn;

import static me.welretor.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MetricBuilderTest {

    @Test
    public void trackSendsMetricOnlyWhileEventLoaded() throws Exception {
        ApiStandIn api = api();
        MetricBuilder m = MetricBuilder.create().setMetricType("view").setIdentifier("i1").addMetadata("k", "v");
        ServiceProviderTest.event(null);
        m.track();
        ServiceProviderTest.event("{id:42}");
        m.track();
        waitFor(() -> api.received().stream().anyMatch(r -> r.body.contains("i1")));
        ApiStandIn.Received r = api.received().stream().filter(x -> x.body.contains("i1")).findFirst().get();
        assertEquals("{\"type\":\"view\",\"identifier\":\"i1\",\"metadata\":{\"k\":\"v\"}}", r.body);
        assertTrue(r.path.startsWith("/v2/metrics?applicationid=42&oauth_consumer_key=placeholder-bundle&"));
        assertEquals("POST application/json", r.method + " " + r.headers.get("Content-Type"));
    }
}
