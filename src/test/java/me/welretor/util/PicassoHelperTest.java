/*
 * Checks that PicassoHelper adds the Authorization token only to image requests for the proxied
 * host. Each auth() call fetches a URL and returns the header the server recorded on the one new
 * request. proxy() is public so other tests can turn proxying on with token "tok"; it posts
 * ProxySettingChangeEvent so listeners pick up the change.
 */
package me.welretor.util;

import android.content.Context;
import de.greenrobot.event.EventBus;
import me.welretor.StateManager;
import me.welretor.events.ProxySettingChangeEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import standin.ApiStandIn;

import static me.welretor.TestSupport.*;
import static me.welretor.image.CropFragmentTest.png;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PicassoHelperTest {
    // assets proxied, token "tok"
    public static void proxy(Context c) {
        StateManager.setLoggedIn(c, null, "tok");
        c.getSharedPreferences("state_manager", 0).edit().putBoolean("are_assets_proxied", true).commit();
        EventBus.getDefault().post(new ProxySettingChangeEvent());
    }

    Context c = RuntimeEnvironment.getApplication();
    ApiStandIn api;

    String auth(String url) {
        PicassoHelper.with(c).load(url).fetch();
        // n is the size the request list must reach. A fetch that makes no new request never
        // satisfies the wait.
        int n = api.received().size() + 1;
        waitFor(() -> api.received().size() == n);
        return api.received().get(n - 1).headers.get("Authorization");
    }

    @Test
    public void authorizesOnlyProxiedHost() throws Exception {
        String url = png("p.png");
        api = api();
        // Each call adds a different query, so each one expects its own new request. Before
        // proxy() runs, no token is sent.
        assertNull(auth(url + "?0"));
        proxy(c);
        assertEquals("tok", auth(url + "?1"));
        // Pointing the OSF URL at another host means the server's host is no longer the proxied
        // one, so the token is dropped again.
        StateManager.setOSFUrl(c, "http://assets.example");
        assertNull(auth(url + "?2"));
    }
}
