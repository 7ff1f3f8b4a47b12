package me.welretor.api.impl;

import com.google.gson.Gson;
import java.lang.reflect.*;
import me.welretor.*;
import me.welretor.api.ServerApi;
import me.welretor.api.model.v2.services.BaseV2Service;
import me.welretor.model.Admin;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

@RunWith(RobolectricTestRunner.class)
public class ServiceProviderTest {

    @Test
    public void servicesUrlsAndSigning() throws Exception {
        ServiceProvider p = ServerApi.getProvider();
        int n = 0;
        for (Method m : ServiceProvider.class.getMethods())
            if (m.getName().endsWith("Service") && m.getParameterCount() == 0 && ++n > 0)
                assertSame(m.getName(), p.getServiceInfo(), ((BaseV2Service) m.invoke(p)).getServiceInfo());
        assertEquals(18, n);
        event(null);
        assertEquals("a", p.appendAppId("a"));
        event("{id:' '}");
        assertEquals("a", p.appendAppId("a"));
        event("{id:42}");
        assertEquals("a?applicationid=42 a?x&applicationid=42", p.appendAppId("a") + " " + p.appendAppId("a?x"));
        String js = "http://localhost:8089/v2/i?allowhtml=true&binaryVersion=7.18.0.0&sdk=true", s = p.createSignedJavaScriptSDKUrl("i");
        assertEquals(js.replace("i?", "i?x&"), p.createJavaScriptUrl("i?x"));
        assertTrue(s, s.startsWith(js + "&oauth_consumer_key=placeholder-bundle&") && s.contains("&oauth_signature=") && !s.contains("oauth_token"));
        p.setCredentials("u1", "t1");
        assertTrue(p.signWithOauth(js).contains("&oauth_token=u1"));
        p.clearCredentials();
        assertFalse(p.signWithOauth(js).contains("oauth_token"));
    }

    public static void event(String json) throws Exception {
        StateManager.setCurrentEvent(getApplication(), new Gson().fromJson(json, Admin.class));
    }
}
