/*
 * onCreateView inflates the list and builds a CursorAdapter that hands row creation and binding to
 * the subclass. onActivityCreated then reads the subclass's arguments and starts the loader, whose
 * callbacks swap each loaded cursor into the adapter. Item clicks reach onItemSelection. The
 * layout must contain the standard android list and empty ids.
 */
package me.welretor.ui.itemlists;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import me.welretor.R;
import me.welretor.ui.BaseFragment;

/**
 * A ListView fed by a CursorAdapter whose cursor comes from a loader. Subclasses give the query
 * (createCursorLoader) and the rows (newViewImpl, getViewImpl).
 */
public abstract class AbstractListView extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListView mListView;
    private CursorAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.abstract_list_view, container, false);
        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setEmptyView(view.findViewById(android.R.id.empty));
        // Flags 0 registers no content observer, so fresh data arrives only when the loader swaps
        // in a new cursor. The cursor starts as null, so the empty view shows until the first load
        // finishes.
        mAdapter = new CursorAdapter(getActivity(), null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                // CursorAdapter calls newView only when it has no recycled row, and then calls
                // bindView for every row shown, so getViewImpl must set all row data.
                return newViewImpl(context, cursor, parent);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                getViewImpl(view, context, cursor);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItemSelection((AbsListView) parent, v, position, id);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs first, so fields read from the intent are set before initLoader calls
        // createCursorLoader.
        getIntentArgs();
        // The adapter already exists from onCreateView, so a finished load always has a target.
        // initLoader reuses a loader with the same id, so after a configuration change the last
        // cursor is delivered again without a new query.
        getLoaderManager().initLoader(getLoaderIdentifier(), null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createCursorLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor leaves the old cursor open; closing it is the loader's job.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader closes the cursor, so the list never
        // reads a closed cursor.
        mAdapter.swapCursor(null);
    }

    public AbsListView getAbsListView() {
        return mListView;
    }

    public CursorAdapter getAbstractAdapter() {
        return mAdapter;
    }

    public Intent getIntent() {
        // Works only while the fragment is attached to an activity.
        return getActivity().getIntent();
    }

    /** Reads what the query needs; runs before the loader starts. */
    protected abstract void getIntentArgs();

    protected abstract int getLoaderIdentifier();

    protected abstract CursorLoader createCursorLoader(int id, Bundle args);

    protected abstract View newViewImpl(Context context, Cursor cursor, ViewGroup parent);

    protected abstract void getViewImpl(View view, Context context, Cursor cursor);

    protected abstract void onItemSelection(AbsListView l, View v, int position, long id);

    protected abstract boolean isSearch();

    public abstract boolean isSectionEnabled();

    protected abstract void triggerDataSync();

    protected abstract void goSearch();

    protected abstract int getGroupColumn();
}
