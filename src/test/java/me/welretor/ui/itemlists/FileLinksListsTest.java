/*
 * Robolectric tests for the file-link list fragments, hosted in a MainTabActivity with the
 * ProxyFileDownloaderTest.Dm DownloadManager shadow. Rows are inserted through the app's content
 * provider, host() waits until the list has the given number of children, and metric() waits until
 * exactly n server requests contain a piece of text. Each test first checks that a fragment
 * without its ARGS id finishes with a toast. It then checks row display, multi-select sharing by
 * email, opening links or downloaded files, and the metrics sent.
 */
package me.welretor.ui.itemlists;

import android.app.DownloadManager;
import android.content.*;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.welretor.*;
import me.welretor.activity.MainTabActivity;
import me.welretor.cache.ProxyFileDownloaderTest;

import static android.content.Intent.*;
import static java.util.Arrays.asList;
import static me.welretor.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProxyFileDownloaderTest.Dm.class)
public class FileLinksListsTest {
    /**
     * B's host and port match the local server; A's host does not.
     */
    static final String A = "http://o.example/a", B = "http://localhost:8089/b";
    Context app = RuntimeEnvironment.getApplication();
    standin.ApiStandIn api = TestSupport.api();
    MainTabActivity a;
    ListView l;

    @Before
    public void event() {
        ProxyFileDownloaderTest.proxied(app);
        StateManager.setCurrentEvent(app, new com.google.gson.Gson().fromJson("{name:'Expo'}", me.welretor.model.Admin.class));
    }

    void row(String table, Object... kv) {
        ContentValues v = new ContentValues();
        // Every value is stored as a string, so order 2 is put as "2". An odd-length kv array
        // throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < kv.length; i += 2) v.put((String) kv[i], "" + kv[i + 1]);
        app.getContentResolver().insert(Uri.parse("content://me.welretor.provider/" + table), v);
    }

    void item(String id, int order) {
        // Display order 2 gets URL B and every other order gets A, so the test can tell which row
        // was opened.
        row("item_files", "item_file_item_id", "I1", "item_file_id", id, "name", id, "url", order == 2 ? B : A,
                "item_file_display_order", order);
    }

    void host(Fragment f, Intent i, int rows) {
        a = Robolectric.buildActivity(MainTabActivity.class, i).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        // Assumes the fragment is an AbstractListView whose list is a ListView; any other type
        // throws ClassCastException.
        l = (ListView) ((AbstractListView) f).getAbsListView();
        waitFor(() -> l.getChildCount() == rows);
    }

    View view(int row, int id) {
        return l.getChildAt(row).findViewById(id);
    }

    void tick() {
        // Toggles the first two rows' checkboxes, so a second call unticks them.
        view(0, R.id.file_multi_mode_checkBox).performClick();
        view(1, R.id.file_multi_mode_checkBox).performClick();
    }

    View shown(String text) {
        java.util.ArrayList<View> v = new java.util.ArrayList<>();
        // Searches from the root view, so text outside the list, such as the selection count, is
        // found too.
        l.getRootView().findViewsWithText(v, text, View.FIND_VIEWS_WITH_TEXT);
        return v.isEmpty() ? null : v.get(0);
    }

    void metric(String part, int n) {
        waitFor(() -> api.received().stream().filter(r -> r.body.contains(part)).count() == n);
    }

    void noArgs(Fragment f) {
        host(f, new Intent(), 0);
        assertTrue(a.isFinishing());
        assertEquals("This screen could not be opened.", ShadowToast.getTextOfLatestToast());
    }

    Intent started() {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void fileList() {
        noArgs(new FileLinksListFragment());
        DownloadManager dm = (DownloadManager) app.getSystemService("download");
        long dl = dm.enqueue(new DownloadManager.Request(Uri.parse(A)));
        // Marks the enqueued download successful, so row a (downloaded 1, same download id) opens
        // the local file instead of its URL.
        shadowOf(shadowOf(dm).getRequest(dl)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        row("files", "list_id", "L1", "file_name", "b", "url", B);
        row("files", "list_id", "L1", "file_name", "a", "url", A, "download_id", dl, "downloaded", 1);
        host(new FileLinksListFragment(), new Intent().putExtra("ARGS", "L1"), 2);
        metric("ListId\":\"L1", 1);
        tick();
        waitFor(() -> shown("2 links") != null);
        shown("Email").performClick();
        Intent m = started().getParcelableExtra(EXTRA_INTENT);
        // Row a was inserted second but is numbered first, which matches row 0 being file a; the
        // mail intent arrives wrapped in the chooser's EXTRA_INTENT.
        assertEquals(asList(ACTION_SENDTO, "mailto:", "Links from Expo", "1. " + A + "\n\n2. " + B + "\n\n"),
                asList(m.getAction(), "" + m.getData(), m.getStringExtra(EXTRA_SUBJECT), m.getStringExtra(EXTRA_TEXT)));
        tick();
        // The second tick clears the selection, so the "links" count text goes away.
        waitFor(() -> shown("link") == null);
        view(1, R.id.touch_interceptor).performClick();
        m = started();
        // Row b has no download, so tapping it opens its URL, with an Authorization entry (empty
        // here) in the browser headers bundle.
        assertEquals(asList(B, ""), asList("" + m.getData(), m.getBundleExtra("com.android.browser.headers").get("Authorization")));
        view(0, R.id.touch_interceptor).performClick();
        m = started();
        assertEquals(asList(dm.getUriForDownloadedFile(dl), "application/pdf"), asList(m.getData(), m.getType()));
        // Each of the two taps must add an attachment metric, and exactly one request must carry
        // empty metadata.
        metric("attachment", 2);
        metric("metadata\":{}", 1);
    }

    @Test
    public void sessionList() {
        noArgs(new SessionFileLinksListFragment());
        item("x2", 2);
        item("x1", 1);
        Fragment f = new SessionFileLinksListFragment();
        f.setArguments(new Intent().putExtra("ARGS", "I1").putExtra("sessionId", "S1").getExtras());
        host(f, new Intent(), 2);
        TextView t = (TextView) l.getChildAt(1);
        // Row 1 is x2 because rows follow display order, not insertion order, and its text uses
        // the primary colour.
        assertEquals(asList("x2", a.getColor(R.color.primary)), asList("" + t.getText(), t.getCurrentTextColor()));
        metric("S1\",\"Files\":[\"x1\",\"x2", 1);
        // A click on position 1 opens x2, whose URL is B.
        l.performItemClick(l, 1, 0);
        assertEquals(Uri.parse(B), started().getData());
        metric("FileId\":\"x2", 1);
    }
}
