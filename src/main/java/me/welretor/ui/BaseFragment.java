/*
 * A subclass opts into view tracking by overriding getViewTrackerConstant, and onResume then sends
 * the metric. The two action-bar helpers reach the host activity's support action bar and do
 * nothing when there is none.
 */
package me.welretor.ui;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import me.welretor.analytics.MetricBuilder;

/**
 * Fragment that sends a "view" metric each time it resumes and can set the AppCompat action bar.
 */
public class BaseFragment extends Fragment {

    /** Identifier of the "view" metric sent for this screen; null (the default) sends none. */
    public String getViewTrackerConstant() {
        return null;
    }

    /**
     * Sends nothing when the constant is null, so fragments that do not override it are never
     * tracked.
     */
    protected void trackFragmentView() {
        if (getViewTrackerConstant() != null) {
            MetricBuilder.create().setMetricType("view").setIdentifier(getViewTrackerConstant()).track();
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back to this fragment from another screen sends one more
        // view metric.
        super.onResume();
        trackFragmentView();
    }

    protected void setFlockActionBarTitle(int titleRes) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(titleRes);
        }
    }

    protected void setActionBarDisplayShowTitleEnabled(boolean enabled) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayShowTitleEnabled(enabled);
        }
    }

    private ActionBar getSupportActionBar() {
        // Null while the fragment is detached or when its activity is not an AppCompatActivity;
        // the setters then skip the change.
        return getActivity() instanceof AppCompatActivity
                ? ((AppCompatActivity) getActivity()).getSupportActionBar() : null;
    }
}
