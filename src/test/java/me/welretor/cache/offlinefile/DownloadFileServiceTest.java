package me.welretor.cache.offlinefile;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

import java.io.File;

import me.welretor.TestSupport;
import me.welretor.cache.ProxyFileDownloaderTest;
import me.welretor.db.tables.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadFileServiceTest {
    static final Uri FILES = FileTable.CONTENT_URI, ITEMS = ItemFileTable.CONTENT_URI;
    Application app = RuntimeEnvironment.getApplication();

    long row(Uri t, String name, String url, Long dl) {
        ContentValues v = new ContentValues();
        v.put(t == ITEMS ? "name" : "file_name", name);
        v.put(t == ITEMS ? "item_file_id" : "file_id", "id-" + name);
        v.put("url", url);
        v.put("download_id", dl);
        return ContentUris.parseId(app.getContentResolver().insert(t, v));
    }

    Long dl(Uri t, long id) {
        try (Cursor c = app.getContentResolver().query(t, new String[]{"download_id"}, "_id=?", new String[]{"" + id}, null)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : null;
        }
    }

    String req(Uri t, long id) {
        ShadowRequest r = shadowOf(shadowOf((DownloadManager) app.getSystemService("download")).getRequest(dl(t, id)));
        return "" + asList(r.getTitle(), r.getAllowedNetworkTypes(), r.getRequestHeaders(), new File(r.getDestination().getPath()));
    }

    @Test
    public void queuesPendingHttpFiles() {
        ProxyFileDownloaderTest.proxied(app);
        long a = row(FILES, "a", "http://localhost:8089/a", null), ftp = row(FILES, "b", "ftp://o.example/b", null),
                c = row(ITEMS, "c", "https://o.example/c", null), q = row(ITEMS, "d", "https://o.example/d", 7L);
        DownloadFileService.startFileDownloadService(app);
        Robolectric.buildService(DownloadFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TestSupport.waitFor(() -> dl(ITEMS, c) != null);
        String dir = app.getExternalFilesDir(null) + "/offline_files/";
        assertEquals("[a, 2, [Pair{Authorization }], " + dir + "id-a]", req(FILES, a));
        assertEquals("[c, 2, [], " + dir + "id-c]", req(ITEMS, c));
        assertEquals(asList(null, 7L), asList(dl(FILES, ftp), dl(ITEMS, q)));
    }
}
