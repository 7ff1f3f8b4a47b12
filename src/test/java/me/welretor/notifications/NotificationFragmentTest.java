/*
 * Robolectric tests for NotificationFragment inside a MainTabActivity. Each test inserts rows
 * through the notifications content provider with row(), starts the fragment with an unread count,
 * and waits until the list shows the expected rows before reading item views. Before each test, a
 * current event named Expo with an icon is set and sticky EventBus events are cleared, so counts
 * from earlier tests do not carry over. The tests check order, text with a bold sender name,
 * relative times, read overlays, taps, clear-all, the one-time view metric and scroll restore.
 */
package me.welretor.notifications;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.welretor.R;
import me.welretor.StateManager;
import me.welretor.activity.MainTabActivity;
import me.welretor.events.NotificationCountUpdateEvent;
import me.welretor.image.Utils;
import me.welretor.model.Admin;
import standin.ApiStandIn;

import static android.graphics.Typeface.BOLD;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static me.welretor.R.id.*;
import static me.welretor.TestSupport.api;
import static me.welretor.TestSupport.waitFor;
import static me.welretor.db.tables.NotificationsTable.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {
    private static final String F = "http://localhost:8089/v2/files/";
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<MainTabActivity> c;

    @Before
    public void setUp() {
        EventBus.getDefault().removeAllStickyEvents();
        StateManager.setCurrentEvent(app, Utils.createGsonParser().fromJson(
                "{name:'Expo',icon:'" + F + "icon.png'}", Admin.class));
    }

    @After
    public void tearDown() {
        // c is assigned only in start(), so every test must call start() or tearDown fails on
        // null.
        c.pause().stop().destroy();
    }

    private void row(String id, String link, String src, String img, int read, long minAgo) {
        ContentValues v = new ContentValues();
        v.put(NOTIFICATION_ID, id);
        v.put(TEXT, "t" + id);
        v.put(LINK, link);
        v.put(SOURCE, src);
        v.put(POST_IMAGE_URL, img);
        v.put(READ, read);
        // UPDATED is now minus minAgo minutes in milliseconds. For example, minAgo 5 gives now
        // minus 300000, which shows as "5 minutes ago".
        v.put(UPDATED, System.currentTimeMillis() - minAgo * 60000);
        app.getContentResolver().insert(CONTENT_URI, v);
    }

    private ListView start(int unread, int rows) {
        c = Robolectric.buildActivity(MainTabActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NotificationFragment.getInstance(unread)).commitNow();
        return list(rows);
    }

    private ListView list(int rows) {
        ListView l = c.get().findViewById(notifications_list);
        // Waits for both the adapter count and at least one laid-out child, because the item
        // helpers read child views rather than adapter rows.
        waitFor(() -> l.getCount() == rows && l.getChildCount() > 0);
        return l;
    }

    private View item(int i, int id) {
        // The index is an on-screen child position, which equals the row index only while the list
        // is scrolled to the top.
        return c.get().<ListView>findViewById(notifications_list).getChildAt(i).findViewById(id);
    }

    private CharSequence text(int i, int id) {
        return ((TextView) item(i, id)).getText();
    }

    private boolean overlay(int i) {
        return item(i, notification_list_item_overlay).getVisibility() == VISIBLE;
    }

    private MenuItem clearAll() {
        return c.get().<Toolbar>findViewById(R.id.action_bar).getMenu().findItem(menu_clear_all);
    }

    private List<String> views(ApiStandIn api) {
        // Keeps only POSTs to the metrics path whose JSON body contains a "view" value, and
        // returns their bodies in arrival order.
        return api.received().stream().filter(r -> r.path.startsWith("/v2/metrics") && r.body.contains("\"view\""))
                .map(r -> r.body).collect(Collectors.toList());
    }

    @Test
    public void showsRowsNewestFirst() {
        ApiStandIn api = api();
        row("a", null, "{userId:'u',name:'Ann',imageUrl:'" + F + "ann.png'}", F + "post.png", 1, 5);
        row("b", null, null, null, 0, 1);
        start(1, 2);
        // Row b is one minute old, so it comes first. It has no source, so its text is the event
        // name, a space and the row text.
        assertEquals("Expo tb", text(0, notification_list_item_text).toString());
        Spanned s = (Spanned) text(1, notification_list_item_text);
        assertEquals("Ann ta", s.toString());
        StyleSpan bold = s.getSpans(0, 5, StyleSpan.class)[0];
        assertEquals(BOLD, bold.getStyle());
        // The bold span runs from 0 to 3 and so covers only the sender name "Ann", not the space
        // or the text.
        assertEquals(3, s.getSpanEnd(bold));
        assertEquals("1 minute ago", text(0, notification_list_item_time).toString());
        assertEquals("5 minutes ago", text(1, notification_list_item_time).toString());
        assertFalse(overlay(0));
        // Row a was inserted with read 1 and shows the overlay; unread row b does not.
        assertTrue(overlay(1));
        assertEquals(GONE, item(0, notification_list_item_post_image).getVisibility());
        assertEquals(VISIBLE, item(1, notification_list_item_post_image).getVisibility());
        // The event icon, the sender's image and the post image must each be requested from the
        // server.
        for (String f : new String[]{"icon", "ann", "post"}) {
            waitFor(() -> api.received().stream().anyMatch(r -> r.path.equals("/v2/files/" + f + ".png")));
        }
    }

    @Test
    public void showsRowsWithoutEvent() {
        StateManager.setCurrentEvent(app, null);
        row("a", null, "{userId:'u',name:'Ann'}", null, 0, 1);
        row("b", null, null, null, 0, 2);
        start(2, 2);
        assertEquals("Ann ta", text(0, notification_list_item_text).toString());
        // With no current event, a row without a source has an empty name, which leaves just the
        // leading space before "tb".
        assertEquals(" tb", text(1, notification_list_item_text).toString());
    }

    @Test
    public void tapStartsLinkAndMarksRead() {
        row("a", "https://x.test/a", null, null, 0, 1);
        row("b", null, null, null, 0, 2);
        // Row a is newest and has a link, so tapping it starts ACTION_VIEW on that link. Row b has
        // no link and starts nothing, but both rows must turn read.
        start(2, 2).getChildAt(0).performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://x.test/a", i.getDataString());
        waitFor(() -> overlay(0));
        list(2).getChildAt(1).performClick();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        waitFor(() -> overlay(1));
    }

    @Test
    public void clearAllMarksReadAndHidesItemUntilCountRises() {
        row("a", null, null, null, 0, 1);
        row("b", null, null, null, 0, 2);
        // Row b is read before start, leaving one unread row, which matches the count of 1 passed
        // in.
        new NotificationsManager(app).markNotificationAsRead("b");
        start(1, 2);
        waitFor(() -> clearAll().isVisible());
        c.get().<Toolbar>findViewById(R.id.action_bar).getMenu().performIdentifierAction(menu_clear_all, 0);
        // Clear-all hides its own menu item, marks row a read, and drops the sticky unread count
        // event to 0.
        waitFor(() -> !clearAll().isVisible() && overlay(0));
        assertEquals(0, EventBus.getDefault().getStickyEvent(NotificationCountUpdateEvent.class).getCount());
        row("c", null, null, null, 0, 0);
        row("d", null, null, null, 0, 0);
        // Of the two new unread rows, one is marked read. That still leaves one unread row, so the
        // count rises and clear-all must reappear.
        new NotificationsManager(app).markNotificationAsRead("c");
        waitFor(() -> clearAll().isVisible());
    }

    @Test
    public void sendsOneViewMetricAfterFirstLoad() throws Exception {
        ApiStandIn api = api();
        row("a", null, null, null, 0, 1);
        row("b", null, null, null, 1, 2);
        row("c", null, null, null, 1, 3);
        start(1, 3);
        waitFor(() -> views(api).size() == 1);
        // Count is all 3 rows and CountCleared is the 2 rows inserted as read.
        assertEquals("{\"type\":\"view\",\"identifier\":\"notifications\",\"metadata\":{\"Count\":3,\"CountCleared\":2}}",
                views(api).get(0));
        row("d", null, null, null, 0, 0);
        list(4);
        // After a fourth row reloads the list, the pause gives a second view metric time to
        // arrive; none may be sent.
        Thread.sleep(500);
        assertEquals(1, views(api).size());
    }

    @Test
    public void scrollPositionSurvivesRecreation() {
        for (int i = 0; i < 30; i++) {
            row("r" + i, null, null, null, 0, i);
        }
        new Instrumentation().setInTouchMode(true);
        ListView l = start(0, 30);
        l.setSaveEnabled(false); // only the fragment's own saved state may restore it
        // Scrolls row 12 to 7 pixels above the list top, so both the index and the offset must
        // come back after recreate.
        l.setSelectionFromTop(12, -7);
        waitFor(() -> l.getFirstVisiblePosition() == 12);
        c.recreate();
        waitFor(() -> list(30).getFirstVisiblePosition() == 12 && list(30).getChildAt(0).getTop() == -7);
    }
}
