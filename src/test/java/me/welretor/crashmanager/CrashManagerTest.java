package me.welretor.crashmanager;

import android.os.Build;
import android.util.Log;

import com.joshdholtz.sentry.Sentry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;

import me.welretor.WelreTorApplication;
import me.welretor.model.User;

import static com.joshdholtz.sentry.Sentry.SentryEventBuilder.SentryEventLevel.WARNING;
import static me.welretor.image.Utils.createGsonParser;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CrashManagerTest {

    private static Sentry.SentryEventBuilder log(Throwable t) {
        CrashManager.logException(t);
        return Sentry.getLastEvent();
    }

    @Test
    public void startInitsSentryWithDsnAndTagsEvents() {
        WelreTorApplication app = (WelreTorApplication) RuntimeEnvironment.getApplication();
        assertEquals("http://public:secret@localhost:8089/1", Sentry.getDsn());
        Exception ex = new IllegalStateException("x");
        Sentry.SentryEventBuilder e = log(ex);
        assertSame(ex, e.getException());
        assertEquals(WARNING, e.getLevel());
        assertEquals("7.18.0.0", e.getRelease());
        assertNull(e.getUser());
        Map<String, String> t = e.getTags();
        assertEquals("7.18.0.0", t.get("Build-Version"));
        assertEquals(Build.DEVICE, t.get("Device-model"));
        assertEquals(Build.VERSION.RELEASE, t.get("OS-version"));
        assertEquals("Android", t.get("Platform"));
        assertEquals("Production", t.get("Environment"));
        assertEquals("me.welretor", t.get("BundleIdentifier"));
        assertEquals("http://localhost:8089/v2", t.get("CoreAPI"));
        assertEquals(7, t.size());

        app.setLoggedIn(createGsonParser().fromJson("{\"id\":\"u1\"}", User.class), "tok");
        assertEquals(Collections.singletonMap("id", "u1"), log(ex).getUser());
    }

    @Test
    public void noDsnLeavesSentryUninitialisedAndLoggingNeverThrows() {
        Sentry.init(null, null);
        Sentry.setCaptureListener(null);
        new CrashManager().init(new WelreTorApplication(), CrashManager.CRASH_SYSTEM.SENTRY);
        assertNull(Sentry.getDsn());
        assertTrue(ShadowLog.getLogsForTag("DDLog").stream().anyMatch(
                l -> l.type == Log.ERROR && l.msg.equals("DSN not found for Sentry Logging")));
        Exception ex = new Exception("y");
        assertSame(ex, log(ex).getException());
        Sentry.setCaptureListener(b -> {
            throw new IllegalStateException("sentry down");
        });
        CrashManager.logException(ex);
    }
}
