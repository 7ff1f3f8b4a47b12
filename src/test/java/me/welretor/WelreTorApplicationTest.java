package me.welretor;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.*;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.*;
import java.util.*;

import me.welretor.api.ServerApi;
import me.welretor.db.dao.DDProvider;
import me.welretor.events.ProxySettingChangeEvent;
import me.welretor.model.*;
import me.welretor.util.PicassoHelper;
import me.welretor.util.offline.CacheBoundService;
import me.welretor.util.proxyhelper.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import standin.ApiStandIn;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static java.util.Collections.singletonMap;
import static java.util.stream.Collectors.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.*;

@RunWith(RobolectricTestRunner.class)
public class WelreTorApplicationTest {
    private final WelreTorApplication app = (WelreTorApplication) RuntimeEnvironment.getApplication();
    private static final String URL = "http://localhost:8089/v2/x";
    private static final String[] TABLES = {"files", "item_files", "notifications", "event_updater"};

    @Test
    public void logInAndUpdateUserSetCredentialsNullUserResets() {
        app.setLoggedIn(user("{id:u1}"), "tok");
        assertEquals("u1", StateManager.getUserId(app));
        assertTrue(signed().contains("oauth_token=u1"));
        app.updateUser(user("{id:u2}"));
        assertEquals("tok", StateManager.getPasswordToken(app));
        assertTrue(signed().contains("oauth_token=u2"));
        app.setLoggedIn(null, null);
        assertNull(StateManager.getUser(app));
        assertFalse(signed().contains("oauth_token"));
    }

    @Test
    public void startRestoresStoredUserButNotBlankId() throws Exception {
        StateManager.setLoggedIn(app, user("{id:u3}"), "t3");
        restart();
        assertTrue(signed().contains("oauth_token=u3"));
        StateManager.setLoggedIn(app, user("{id:' '}"), "t");
        restart();
        assertFalse(signed().contains("oauth_token"));
    }

    @Test
    public void logOutClearsSessionKeepingEmailOnlyWhenAsked() {
        for (boolean keep : new boolean[]{true, false}) {
            app.setLoggedIn(user("{id:u,email:e}"), "t");
            Request<?> r = new StringRequest(URL, null, null);
            app.mEventQueueManager.addToRequestQueue(r, "x");
            prefs("channel_state").edit().putString("k", "v").commit();
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("k", "v").commit();
            app.setLoggedOut(keep);
            assertTrue(r.isCanceled());
            assertTrue(prefs("channel_state").getAll().isEmpty());
            assertFalse(StateManager.isLoggedIn(app));
            assertNull(StateManager.getUser(app));
            assertFalse(signed().contains("oauth_token"));
            assertEquals(singletonMap("login_flow_metrics_tracker", "{\"initialLogin\":false}"),
                    PreferenceManager.getDefaultSharedPreferences(app).getAll());
            Map<String, ?> kept = new TreeMap<>(prefs("state_manager").getAll());
            assertEquals(keep ? "e" : null, kept.remove("email"));
            assertEquals("{bundle_id=placeholder-bundle, bundle_secret=placeholder-secret, osf_url=http://localhost:8089}",
                    kept.toString());
        }
    }

    @Test
    public void clearEventDataWipesEventStateButKeepsUnsyncedLeads() throws Exception {
        for (String t : TABLES) {
            row(t, "_id", "1");
        }
        row("leads", "email", "sent", "synced", "1");
        row("leads", "email", "new", "synced", "0");
        prefs("cloud_config").edit().putString("k", "v").commit();
        prefs("state_manager").edit().putBoolean("push_facebook", true).commit();
        StateManager.setCurrentEvent(app, new Admin());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/a")));
        long done = dm.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/b")));
        shadowOf(shadowOf(dm).getRequest(done)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        File f = new File(app.getExternalFilesDir(null), "offline_files/1");
        assertTrue(f.getParentFile().mkdirs() && f.createNewFile());

        app.clearEventData(false);
        TestSupport.waitFor(() -> count("leads", null) == 1);
        for (String t : TABLES) {
            assertEquals(t, 0, count(t, null));
        }
        assertEquals(1, count("leads", "email=?", "new"));
        assertTrue(prefs("cloud_config").getAll().isEmpty());
        assertFalse(StateManager.isToPushToFacebook(app));
        assertNull(StateManager.getCurrentEvent(app));
        assertEquals(0, shadowOf(nm).size());
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertNotNull(shadowOf(dm).getRequest(done));
        assertFalse(f.exists());
    }

    @Test
    public void pushFlagsNeedConnectedUserAndSetting() {
        prefs("state_manager").edit().putBoolean("push_facebook", true).putBoolean("push_twitter", true)
                .putBoolean("push_linkedin", true).commit();
        assertEquals("falsefalsefalse", push());
        app.setLoggedIn(user("{id:u}"), "t");
        assertEquals("falsefalsefalse", push());
        app.setLoggedIn(user("{id:u,facebookConnected:true,twitterConnected:true,linkedInConnected:true}"), "t");
        assertEquals("truetruetrue", push());
        StateManager.clearUserSettings(app);
        assertEquals("falsefalsefalse", push());
    }

    @Test
    public void networkCheckNeedsConnectedWifiOrMobile() {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setNetworkInfo(TYPE_WIFI, net(TYPE_WIFI, true));
        cm.setNetworkInfo(TYPE_MOBILE, null);
        assertTrue(app.checkNetworkService());
        cm.setNetworkInfo(TYPE_WIFI, net(TYPE_WIFI, false));
        cm.setNetworkInfo(TYPE_MOBILE, net(TYPE_MOBILE, true));
        assertTrue(app.checkNetworkService());
        cm.setNetworkInfo(TYPE_MOBILE, net(TYPE_MOBILE, false));
        assertFalse(app.checkNetworkService());
    }

    @Test
    public void configValuesComeFromPropertiesWithUrlDefaults() throws Exception {
        assertEquals("http://localhost:8089/templates", app.getWebviewUrl());
        assertEquals("http://localhost:8089/invalid-app-route", app.getErrorUrl());
        String want = new BufferedReader(new InputStreamReader(app.getAssets().open("partners.properties"))).lines()
                .filter(l -> !l.startsWith("#")).map(l -> l.substring(l.indexOf('=') + 1)).collect(joining(" "));
        assertEquals(want, String.join(" ", app.getTwitterConsumerKey(), app.getTwitterConsumerSecret(),
                app.getTwitterCallbackUrl(), app.getTwitterRequestUrl(), app.getTwitterAccessUrl(),
                app.getTwitterAuthorizeUrl(), app.getFacebookAppId(), app.getFacebookConsumerKey(),
                app.getFacebookConsumerSecret(), app.getFacebookCallbackUrl(), app.getFacebookAuthorizeUrl(),
                app.getLinkedInAppId(), app.getLinkedInSecret(), app.getLinkedInCallbackUrl(),
                app.getLinkedInAuthorizeUrl(), app.getLinkedInAccessTokenUrl(), app.getSentryDSN()));
        assertEquals("placeholder-bundle", StateManager.getBundleId(app));
        assertEquals("placeholder-secret", prefs("state_manager").getString("bundle_secret", null));
        assertEquals("http://localhost:8089", StateManager.getOSFUrl(app));
        setField(app, "webviewUrl", " ");
        setField(app, "errorUrl", null);
        assertEquals("http://webapp.eventapp.example/templates", app.getWebviewUrl());
        assertEquals("https://webapp.eventapp.example/invalid-app-route", app.getErrorUrl());
    }

    @Test
    public void exhibitorLeadsSyncOnStartAndOnCallNonExhibitorNot() throws Exception {
        ApiStandIn api = TestSupport.api();
        app.setLoggedIn(user("{id:x}"), "t");
        shadowOf(app).clearStartedServices();
        app.syncLeads();
        assertNull(shadowOf(app).getNextStartedService());
        app.setLoggedIn(user("{id:x,exhibitor:true}"), "t");
        row("leads", "email", "l1", "synced", "0");
        row("leads", "email", "l2", "synced", "0");
        row("leads", "email", "l3", "synced", "1");
        restart();
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(CacheBoundService.class.getName(), i.getComponent().getClassName());
        Robolectric.buildIntentService(CacheBoundService.class, i).create().startCommand(0, 1);
        TestSupport.waitFor(() -> count("leads", "synced=?", "1") == 3);
        List<ApiStandIn.Received> posts = api.received().stream().filter(r -> r.path.equals("/v2/leads")).collect(toList());
        assertEquals(2, posts.size());
        for (int n = 0; n < 2; n++) {
            assertEquals("POST", posts.get(n).method);
            assertTrue(posts.get(n).body.contains("\"email\":\"l" + (n + 1)));
        }
        shadowOf(app).clearStartedServices();
        app.syncLeads();
        assertEquals(i.getComponent(), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void leadQueueKeepsLeadAcrossCreate() throws Exception {
        Lead lead = new Lead();
        lead.email = "q";
        app.provideLeadTaskQueue().getQueue().add(lead);
        assertEquals("q", app.provideLeadTaskQueue().getQueue().peek().email);
    }

    @Test
    public void proxySettingChangeRebuildsProxyHelperAndPicasso() {
        Picasso before = PicassoHelper.with(app);
        for (boolean on : new boolean[]{true, false}) {
            prefs("state_manager").edit().putBoolean("are_assets_proxied", on).commit();
            EventBus.getDefault().post(new ProxySettingChangeEvent());
            Object helper = getField(new PicassoHelper.AuthorizationInterceptor(), "mProxyHelper");
            assertEquals(on ? WelreTorProxy.class : DoNothingProxy.class, helper.getClass());
            assertNotSame(before, before = PicassoHelper.with(app));
        }
    }

    private void restart() throws Exception {
        ((WelreTorApplication) Instrumentation.newApplication(WelreTorApplication.class, app.getBaseContext())).onCreate();
    }

    private static User user(String json) {
        return new Gson().fromJson(json, User.class);
    }

    private static String signed() {
        return ServerApi.getProvider().signWithOauth(URL);
    }

    private SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, 0);
    }

    private String push() {
        return "" + app.isToPushToFacebook() + app.isToPushToTwitter() + app.isPushToLinkedIn();
    }

    private static NetworkInfo net(int type, boolean on) {
        return ShadowNetworkInfo.newInstance(null, type, 0, true, on);
    }

    private void row(String table, String... kv) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < kv.length; i += 2) {
            v.put(kv[i], kv[i + 1]);
        }
        app.getContentResolver().insert(DDProvider.tableUri(table), v);
    }

    private int count(String table, String where, String... args) {
        try (Cursor c = app.getContentResolver().query(DDProvider.tableUri(table), null, where, args, null)) {
            return c.getCount();
        }
    }
}
