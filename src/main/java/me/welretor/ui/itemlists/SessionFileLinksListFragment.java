/*
 * Lists the files attached to one item, loaded by a CursorLoader for the item file id in the
 * fragment arguments and sorted by display order. Tapping a row reads its URL, id and download
 * state, logs an attachment metric with the row index and session id, and opens the file through
 * UrlUtil with the injected ProxyHelper. Each finished load also tries to log one view metric
 * listing the file ids, and this succeeds at most once per fragment instance.
 */
package me.welretor.ui.itemlists;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.R;
import me.welretor.analytics.MetricBuilder;
import me.welretor.db.tables.ItemFileTable;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.UrlUtil;
import me.welretor.util.proxyhelper.ProxyHelper;

import org.apache.commons.lang3.repacked.StringUtils;

public class SessionFileLinksListFragment extends AbstractListView {
    private static final int FILE_LINK_LOADER_ID = 1201;
    private String mItemFileItemId;
	private Context mContext;
	private ListView mListView;
	private String mSessionId;
    private boolean hasViewBeenTracked = false;
    
    @Inject
	ProxyHelper mProxyHelper;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Injection on attach makes mProxyHelper ready before the first tap.
		WelreTorApplication.getInstance().inject(this);
	}
    
	@Override
	public boolean isSectionEnabled() {
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mListView = (ListView) getAbsListView();
		mListView.setCacheColorHint(0);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		return;
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		super.onLoadFinished(loader, cursor);
        // View tracking happens here, once rows can be read, rather than in trackFragmentView,
        // which does nothing.
        trackFilesMetrics(cursor);
	}
	
	@Override
	protected void onItemSelection(AbsListView l, View v, int position, long id) {
		// Reads the tapped row. Column 3 is the URL, 1 the file id, 6 the download id, and 7
		// equals 1 when the file counts as downloaded.
		Cursor cursor = (Cursor)getAbstractAdapter().getItem(position);
		String url = cursor.getString(3);
		String fileId = cursor.getString(1);
        long downloadId = cursor.getLong(6);
		// The argument order differs from FileLinksListFragment.onClicked: position comes before
		// the flag, and downloadId comes last.
		onClicked(url,fileId,position,cursor.getInt(7)==1,downloadId);

	}
	
	@Override
	protected CursorLoader createCursorLoader(int id, Bundle args) {
		// The column indexes used in this class follow UtilCursor.IItemFileQuery.PROJECTION.
		return new CursorLoader(mContext, ItemFileTable.buildByItemFileItemId(mItemFileItemId), UtilCursor.IItemFileQuery.PROJECTION, null, null,"item_file_display_order ASC ");
	}

	@Override
	protected void getViewImpl(View view, Context context, Cursor cursor) {
		String nameText=cursor.getString(2);
		TextView linkNameText=(TextView)view.findViewById(R.id.file_name_textView);
		linkNameText.setText(nameText);
		linkNameText.setTextColor(UIUtils.getPrimaryColor(mContext));
		
	}

	@Override
	protected View newViewImpl(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.session_file_list_item, parent, false);
	}

	@Override
	protected void getIntentArgs() {
        Bundle args = getArguments();
		// Without arguments, an error toast is shown and the activity finishes. Otherwise "ARGS"
		// gives the item file id used in the query, and "sessionId" gives the id sent with
		// metrics.
		if (args == null) {
			Toast.makeText(mContext, R.string.error_bad_screen_configuration_, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}else{
		    mItemFileItemId = getArguments().getString("ARGS");
		    mSessionId = getArguments().getString("sessionId");
		}
		
	}

	@Override
	protected int getLoaderIdentifier() {
		return FILE_LINK_LOADER_ID;
	}

	@Override
	protected void triggerDataSync() {
	}

	@Override
	protected void goSearch() {
	}

	@Override
	protected int getGroupColumn() {
		return 0;
	}

	 @Override
	  protected void trackFragmentView() {
	}

	 @Override
	  public String getViewTrackerConstant(){
	        return "file";
	    }
    
    @Override
    protected boolean isSearch(){
        return false;
    }

	private void trackFileAttachmentMetric(String fileId, int position) {
		MetricBuilder.create().setMetricType("action").setIdentifier("attachmentButton")
		.addMetadata("FileId", fileId)
		.addMetadata("ItemId", mItemFileItemId)
		.addMetadata("AssociatedViewItemId", mSessionId)
		.addMetadata("View", "list")
		.addMetadata("Index", position)
		.addMetadata("Type", "file")
		.track();
	}

    private void trackFilesMetrics(Cursor cursor) {

        // hasViewBeenTracked limits the view metric to one per fragment instance. A null cursor is
        // skipped without changing the flag.
        if(!hasViewBeenTracked && cursor != null) {
            MetricBuilder metricBuilder = MetricBuilder.create().setMetricType("view").setIdentifier("list");
            if (!StringUtils.isEmpty(mSessionId)) {
                metricBuilder.addMetadata("AssociatedViewItemId", mSessionId);
            }
            List<Object> ids = new ArrayList<Object>();
            // The loop starts from the cursor's current position, so earlier rows are not
            // collected. For example, a fresh cursor at position -1 with three rows yields three
            // ids.
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(1));
            }

            // With zero rows nothing is tracked, and a later load with rows is tracked instead.
            if (ids.size() > 0) {
                hasViewBeenTracked = true;
                metricBuilder.addMetadata("Files", ids);
                metricBuilder.track();
            }
        }
    }

	protected void onClicked(final String url, final String fileId,int position, boolean isDownLoaded, long downloadId) {
		trackFileAttachmentMetric(fileId, position);
		// The activity is passed as context here. Position is used only for the metric.
		UrlUtil.openFileUrl(getActivity(), mProxyHelper, url, downloadId, isDownLoaded);
	}
}
