package me.welretor.cache;

import android.app.*;
import android.content.*;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.util.*;

import me.welretor.*;
import me.welretor.activity.MainTabActivity;
import me.welretor.events.ProxySettingChangeEvent;

import static android.app.DownloadManager.*;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProxyFileDownloaderTest.Dm.class)
public class ProxyFileDownloaderTest {
    // stock shadow: no MIME types
    @Implements(DownloadManager.class)
    public static class Dm extends ShadowDownloadManager {
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            return "application/pdf";
        }
    }

    Activity a = Robolectric.setupActivity(MainTabActivity.class);
    DownloadManager dm = (DownloadManager) a.getSystemService("download");
    List<Object> got = new ArrayList<>();
    ProxyFileDownloader d;
    ProxyFileDownloader.DownloadFileBuddyListener l = new ProxyFileDownloader.DownloadFileBuddyListener() {
        public void onFileDownloaded(Intent i) { got.add(asList(i.getAction(), i.getData(), i.getType())); }
        public void onDownloadFailed() { got.add("failed"); }
    };

    {
        proxied(a);
        (d = new ProxyFileDownloader()).onStart(a);
    }

    public static void proxied(Context app) {
        app.getSharedPreferences("state_manager", 0).edit().putBoolean("are_assets_proxied", true).commit();
        ((WelreTorApplication) app.getApplicationContext()).onEventMainThread(new ProxySettingChangeEvent());
    }

    ShadowDownloadManager.ShadowRequest req(long id) {
        return shadowOf(shadowOf(dm).getRequest(id));
    }

    long enq(int status) {
        long id = dm.enqueue(new Request(Uri.parse("http://o.example/x")));
        req(id).setStatus(status);
        return id;
    }

    void done(long id, int status) {
        req(id).setStatus(status);
        a.sendBroadcast(new Intent(ACTION_DOWNLOAD_COMPLETE).putExtra(EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
    }

    List<Object> opens(long id) {
        return asList(Intent.ACTION_VIEW, dm.getUriForDownloadedFile(id), "application/pdf");
    }

    @Test
    public void downloadReportsOnce() throws Exception {
        File old = new File(a.getExternalFilesDir(null), "offline_files/file");
        old.getParentFile().mkdirs();
        old.createNewFile();
        long other = enq(STATUS_RUNNING), id = d.downloadFile(a, " http://localhost:8089/f ", l);
        ShadowDownloadManager.ShadowRequest r = req(id);
        assertEquals(asList(false, "http://localhost:8089/f", "Saving event files for offline use", false, old,
                        "[Pair{Authorization }]"),
                asList(old.exists(), "" + r.getUri(), r.getDescription(), r.getVisibleInDownloadsUi(),
                        new File(r.getDestination().getPath()), "" + r.getRequestHeaders()));
        done(other, STATUS_FAILED);
        done(id, STATUS_SUCCESSFUL);
        done(id, STATUS_SUCCESSFUL);
        done(d.downloadFile(a, "http://o.example/b", l), STATUS_FAILED);
        assertEquals(asList(opens(id), "failed"), got);
        assertThrows(IllegalArgumentException.class, () -> d.downloadFile(a, "x", null));
    }

    @Test
    public void resumeReportsOrReattaches() {
        long ok = enq(STATUS_SUCCESSFUL), run = enq(STATUS_RUNNING);
        d.resumeDownload(a, ok, l);
        d.resumeDownload(a, enq(STATUS_FAILED), l);
        d.resumeDownload(a, run, l);
        shadowOf(getMainLooper()).idle();
        done(run, STATUS_SUCCESSFUL);
        assertEquals(asList(opens(ok), "failed", opens(run)), got);
    }
}
