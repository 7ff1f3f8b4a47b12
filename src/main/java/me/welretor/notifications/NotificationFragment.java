/*
 * Lists the user's notifications, newest first, from a CursorLoader over NotificationsTable. An
 * inner CursorAdapter binds each row: it shows the sender or event icon, an optional post image,
 * the text and a relative time, and on tap it opens the notification and marks it read. A Clear
 * all menu item marks everything read. It is hidden while the count is zero; the count comes from
 * sticky NotificationCountUpdateEvents received while the fragment is started. Scroll position
 * goes into the saved state and is reapplied in onResume. A view metric is sent once, after the
 * first load, because it needs the row count.
 */
package me.welretor.notifications;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.Date;

import me.welretor.EventConfigManager;
import me.welretor.R;
import me.welretor.analytics.MetricBuilder;
import me.welretor.db.tables.NotificationsTable;
import me.welretor.events.NotificationCountUpdateEvent;
import me.welretor.model.Admin;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.itemlists.UtilCursor;
import me.welretor.util.PicassoHelper;
import me.welretor.views.CircularPersonView;
import me.welretor.views.SquareImageView;

import org.apache.commons.lang3.repacked.StringUtils;

public class NotificationFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Identifies this fragment's one loader in its LoaderManager.
     */
    private final static int NOTIFICATION_LOADER_ID = 127;
    private static final String LIST_SCROLL_POSITION = "notification_list_scroll_position";

    /**
     * Argument key for the unread count passed to getInstance and read when the first load is
     * tracked.
     */
    public static final String UNREAD_COUNT = "unread_count";

    private ListView notificationsView;
    private NotificationAdapter notificationsAdapter;
    private NotificationsManager mNotificationsManager;
    /**
     * Unread count from the latest event; it starts at 0, so Clear all stays hidden until an event
     * with a non-zero count arrives.
     */
    private int mNotificationCount;
    private Context mContext;

    /**
     * Saved [first visible position, top offset in pixels], or null when there was no saved state.
     */
    private int[] mCurrentScrollPositionArray;

    /**
     * Set after the first onLoadFinished, so later reloads of this instance send no further view
     * metric.
     */
    private boolean isTracked = false;

    public NotificationFragment() {
    }

    public static NotificationFragment getInstance(int unReadCount) {
        NotificationFragment f = new NotificationFragment();
        Bundle args = new Bundle();
        args.putInt(UNREAD_COUNT, unReadCount);
        f.setArguments(args);
        return f;
    }

    /**
     * EventBus delivers this on the main thread. The isAdded check keeps getActivity from being
     * used while detached, and in that case the count is not updated.
     */
    public void onEventMainThread(NotificationCountUpdateEvent notificationCountUpdateEvent) {
        if(isAdded()) {
            mNotificationCount = notificationCountUpdateEvent.getCount();
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            mCurrentScrollPositionArray = savedInstanceState.getIntArray(LIST_SCROLL_POSITION);
        }
        mNotificationsManager = new NotificationsManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notifications, container, false);
        notificationsView = (ListView) view.findViewById(R.id.notifications_list);
        ViewCompat.setNestedScrollingEnabled(notificationsView, true);
        // Starts with no cursor and flags 0, so the adapter watches nothing itself; rows appear
        // when onLoadFinished swaps in the loader's cursor.
        notificationsAdapter = new NotificationAdapter(this.mContext, null, 0);
        notificationsView.setAdapter(notificationsAdapter);
        notificationsView.setEmptyView(view.findViewById(android.R.id.empty));
        notificationsView.setItemsCanFocus(true);
        setFlockActionBarTitle(R.string.notifications);
        setActionBarDisplayShowTitleEnabled(true);
        // restartLoader drops any previous loader with this id and queries again, so every new
        // view gets a fresh onLoadFinished.
        getLoaderManager().restartLoader(NOTIFICATION_LOADER_ID, null, this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers the last posted count event right away, so the menu
        // reflects the count as soon as the fragment starts; onStop unregisters.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores [first visible position, its top offset] for onResume; nothing while the list has
        // no rows shown (e.g. its view is destroyed), so the list's own saved state applies then.
        View first = notificationsView == null ? null : notificationsView.getChildAt(0);
        if (first != null) {
            outState.putIntArray(LIST_SCROLL_POSITION, new int[]{notificationsView.getFirstVisiblePosition(), first.getTop()});
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (notificationsView != null) {
            // Detaches the adapter from the list being destroyed; onCreateView builds a new
            // adapter for the next view.
            notificationsView.setAdapter(null);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notifications_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem clearAllButton = menu.findItem(R.id.menu_clear_all);
        // This only hides the item. For example, after Clear all sets the count to 0 and
        // invalidates the menu, the item disappears.
        if (clearAllButton != null && mNotificationCount == 0) {
            clearAllButton.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.menu_clear_all) {
            // Zeroed here before invalidating, so the item hides at once without waiting for a
            // count event.
            mNotificationCount = 0;
            mNotificationsManager.markAllNotificationAsRead();
            getActivity().supportInvalidateOptionsMenu();
            trackClearAllButton();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public String getViewTrackerConstant() {
        return "notifications";
    }

    @Override
    protected void trackFragmentView() {
        // Do nothing here. Can't get count until loader has finished, will track view then.
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All rows, no selection, with the query's projection, most recently updated first.
        return new CursorLoader(mContext,
                NotificationsTable.CONTENT_URI,
                UtilCursor.INotificationQuery.PROJECTION,
                null,
                null,
                "notification_updated DESC");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the position saved before recreation; without saved state, or with a short
        // array, the list keeps its own position.
        if (mCurrentScrollPositionArray != null && mCurrentScrollPositionArray.length >= 2) {
            notificationsView.setSelectionFromTop(mCurrentScrollPositionArray[0], mCurrentScrollPositionArray[1]);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!isTracked) {
            // The cleared count is the number of rows minus the unread count given to getInstance;
            // for example, 10 rows and 3 unread give 7. With no cursor, both counts are 0. This
            // needs the arguments set by getInstance.
            int unReadCount = data != null ? data.getCount() - getArguments().getInt(UNREAD_COUNT) : 0;
            trackNotificationFragmentView(data != null ? data.getCount() : 0, unReadCount);
            isTracked = true;
        }
        // swapCursor leaves the old cursor open, since the loader owns and closes its cursors.
        notificationsAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Inner, not static, so row clicks can reach the fragment's context, manager and
     * startActivity.
     */
    private class NotificationAdapter extends CursorAdapter {
        LayoutInflater inflater;

        public NotificationAdapter(Context context, Cursor c, int flags) {
            super(context, c, flags);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
            return inflater.inflate(R.layout.notification_list_item, viewGroup, false);
        }

        @Override
        public void bindView(View view, final Context context, Cursor cursor) {
            // Wraps the current cursor row; it is final so the click listener keeps this row's
            // data after the cursor moves on.
            final NotificationViewModel notification = new NotificationViewModel(cursor);
            TextView txtNotificationText = (TextView) view.findViewById(R.id.notification_list_item_text);
            TextView txtNotificationTime = (TextView) view.findViewById(R.id.notification_list_item_time);
            CircularPersonView userIcon = (CircularPersonView) view.findViewById(R.id.notification_list_item_icon);
            SquareImageView postImage = (SquareImageView) view.findViewById(R.id.notification_list_item_post_image);
            View notificationOverlay = view.findViewById(R.id.notification_list_item_overlay);

            if (notification.isHidden()) {
                notificationOverlay.setVisibility(View.VISIBLE);
            } else {
                notificationOverlay.setVisibility(View.GONE);
            }

			//Set normal user data in view first
            User user = notification.getSource();
            // A source user with a non-blank id gets a person icon. Otherwise the event's
            // configured icon is used, and when neither applies the icon is not set in this pass.
            if (user != null && StringUtils.isNotBlank(user.getUserId())) {
                userIcon.setUserData(user, 1, getViewTrackerConstant());
            } else {
                Admin org = EventConfigManager.getInstance(getActivity()).getEventConfig();
                if (org != null && StringUtils.isNotBlank(org.getIcon())) {
                    userIcon.setGenericData(org.getIcon(), null);
                }
            }

            // A blank or null image URL hides the image view; otherwise the image is loaded and
            // scaled to the view with fit().
            if (StringUtils.isNotBlank(notification.getPostImageUrl())) {
                postImage.setVisibility(View.VISIBLE);
                PicassoHelper.with(NotificationFragment.this.mContext)
                        .load(notification.getPostImageUrl())
                        .fit()
                        .into(postImage);
            } else {
                postImage.setVisibility(View.GONE);
            }

            Admin event = EventConfigManager.getInstance(context).getEventConfig();
            // The event name is null when no event config is loaded.
            txtNotificationText.setText(notification.getFullNotificationSpan(event != null ? event.getName() : null, context));
            Date lastUpdated = notification.getUpdated();
            if (lastUpdated != null) {
                // Relative to now with minute resolution; for example, an update 90 seconds ago
                // reads as 1 minute ago.
                CharSequence dateText = DateUtils.getRelativeTimeSpanString(lastUpdated.getTime(),
                        System.currentTimeMillis(),
                        DateUtils.MINUTE_IN_MILLIS);
                txtNotificationTime.setText(dateText);
            }
            // Starts the notification's intent when it has one, then marks the notification read
            // in either case.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = notification.getNotificationIntent(mContext);
                    if (intent != null) {
                        startActivity(intent);
                    }
                    mNotificationsManager.markNotificationAsRead(notification.getId());

                }
            });
        }
    }

    /**
     * Sends one view metric with the number of rows shown and the cleared count.
     */
    private void trackNotificationFragmentView(int countDisplayed, int countCleared) {
        if (getViewTrackerConstant() != null) {
            MetricBuilder.create()
                    .setMetricType("view")
                    .addMetadata("Count", countDisplayed)
                    .addMetadata("CountCleared", countCleared)
                    .setIdentifier(getViewTrackerConstant())
                    .track();
        }
    }

    /**
     * Records a tap on Clear all as an action metric.
     */
    private void trackClearAllButton(){
        MetricBuilder.create()
            .setMetricType("action")
            .setIdentifier("notificationsClearAllButton")
            .track();
    }
}
