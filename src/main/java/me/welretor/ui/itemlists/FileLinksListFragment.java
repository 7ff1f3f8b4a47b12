/*
 * Lists the files of one list and lets the user open one or mark several to email. The files come
 * from a CursorLoader for the list id in the host activity's intent, sorted by name. Checking a
 * row's checkbox adds or removes its cursor position in mCheckedPosition and starts or refreshes a
 * contextual action mode, whose title counts the checked rows. Ending that mode clears the checked
 * set and rebinds the rows. Opening a file logs a metric and hands the URL and download state to
 * UrlUtil with the injected ProxyHelper.
 */
package me.welretor.ui.itemlists;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import me.welretor.WelreTorApplication;
import me.welretor.EventConfigManager;
import me.welretor.R;
import me.welretor.activity.MainTabActivity;
import me.welretor.analytics.MetricBuilder;
import me.welretor.db.tables.FileTable;
import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;
import me.welretor.util.UrlUtil;
import me.welretor.util.proxyhelper.ProxyHelper;

public class FileLinksListFragment extends AbstractListView implements ActionMode.Callback {
	private static final int FILE_LINK_LOADER_ID = 1302;
	private static final String TAG = LogUtils.getTag(FileLinksListFragment.class);
	private String listId;
	private Context mContext;
	@Inject
	ProxyHelper mProxyHelper;
	private ActionMode mActionMode;
	/**
	 * Holds the cursor positions of checked rows. It is shared by row binding, the action mode
	 * title and the email body, and is emptied when the action mode ends.
	 */
	private Set<Integer> mCheckedPosition = new HashSet<Integer>();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		// Injection runs on attach, so mProxyHelper is set before any row can be tapped.
		WelreTorApplication.getInstance().inject(this);
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView();
	}
	
	@Override
	public String getViewTrackerConstant(){
        return "list";
    }

	@Override
	protected boolean isSearch() {
		return false;
	}

	@Override
	public boolean isSectionEnabled() {
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ListView listView = (ListView) getAbsListView();
		listView.setCacheColorHint(0);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		return;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		super.onLoadFinished(loader, cursor);
	}

	@Override
	protected void onItemSelection(AbsListView l, View v, int position, long id) {
		return;
	}
	
	@Override
	protected CursorLoader createCursorLoader(int id, Bundle args) {
		// Selects the rows for listId, ordered by file name with localized collation. The column
		// indexes used below follow UtilCursor.IFileQuery.PROJECTION.
		return new CursorLoader(mContext, FileTable.buildByListId(listId), UtilCursor.IFileQuery.PROJECTION, null, null,
				"file_name COLLATE LOCALIZED");
	}

	@Override
	protected void getViewImpl(View view, Context context, final Cursor cursor) {
		
		final String nameText = cursor.getString(2);
		final  FrameLayout touchInterceptor = (FrameLayout)view.findViewById(R.id.touch_interceptor);
		TextView linkNameText=(TextView)view.findViewById(R.id.file_name_textView);
		final String url = cursor.getString(3);
		final String fileId = cursor.getString(1);
		// These values are copied out now because the cursor moves on to other rows after binding.
		// The listeners below rely on these copies.
		final int position=cursor.getPosition();
		linkNameText.setText(nameText);
		final CheckBox checkbox = (CheckBox) view.findViewById(R.id.file_multi_mode_checkBox);
		// Rows are recycled, so the checkbox is set both ways on every bind to match
		// mCheckedPosition.
		if(mCheckedPosition.contains(position)){ // if list contains position
			checkbox.setChecked(true);
		}else{
			checkbox.setChecked(false);
		}
	
		checkbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkbox.isChecked()) {
				// Add position to list
				mCheckedPosition.add(position);
				}else{
				// remove the position from list
				mCheckedPosition.remove(position);
				}
				// The first check starts the action mode, and onCreateActionMode then stores
				// mActionMode. Later changes invalidate the mode so onPrepareActionMode recounts.
				// Unchecking the last box gives a count of zero, which ends the mode.
				if (mActionMode == null) {
				// Start the CAB using this fragment as the ActionMode.Callback
				((MainTabActivity) getActivity()).startSupportActionMode(FileLinksListFragment.this);
				}
				else{
				mActionMode.invalidate();
				}
				}
				}
				);
		
		touchInterceptor.setOnClickListener(new View.OnClickListener() {  // Open the file by file url
			// Field initializers run when the listener is built during binding, so they capture
			// this row's download id and flag. A flag of 1 counts as downloaded.
			long downloadId = cursor.getLong(6);
			boolean isDownLoaded = cursor.getInt(7) == 1;
			@Override
			public void onClick(View v) {																				
				if(mActionMode!=null){
					// Finishing the action mode clears all selections before the file opens.
					mActionMode.finish();
				}				
				onClicked(url,fileId,downloadId,isDownLoaded);
			}			
		});		
	}
	
	@Override
	protected View newViewImpl(Context context, Cursor cursor, ViewGroup parent) {
		//inflate file_list_item.xml
		return LayoutInflater.from(context).inflate(R.layout.file_list_item, parent, false);

	}
	@Override
	protected void getIntentArgs() {
		String id = getIntent().getStringExtra("ARGS");
		// If the extra is missing, an error toast is shown and the host activity is finished.
		if (id == null) {
			Toast.makeText(mContext, R.string.error_bad_screen_configuration_, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
		this.listId = id;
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
	public void onPause(){
		super.onPause(); 
		// Leaving the screen ends the action mode, which also clears the checked set.
		if(mActionMode != null){
			mActionMode.finish();
		}
	}
	
	@Override
	  protected void trackFragmentView() {
		MetricBuilder.create().setMetricType("view").setIdentifier(getViewTrackerConstant())
		.addMetadata("ListId", listId).track();
	};
	// ActionMode Callback Start here
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mActionMode = mode;
		return true;
	}
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		boolean result = true;
		menu.clear();
		// The title is the plural string looked up and formatted with the count. For example,
		// three checked rows use quantity 3 and insert 3.
		mode.setTitle(getResources().getQuantityString(R.plurals.links, mCheckedPosition.size(), mCheckedPosition.size()));

		// With zero checked rows the mode finishes, which runs onDestroyActionMode. With one or
		// more, the email menu is inflated into the menu cleared above, so its item is never added
		// twice.
		switch (mCheckedPosition.size()) {
		case 0:
			mode.finish();
			break;
		default:
			getActivity().getMenuInflater().inflate(R.menu.file_email_menu, menu);
			break;
		}
		return result;
	}
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean result = false;
		if (item.getItemId() == R.id.menu_file_email) {
			emailIntent();
			result = true;
		}
		return result;
	}
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		mActionMode = null;
		// Calls notifyDataSetChanged after clearing, so every visible checkbox is rebound as
		// unchecked. Setting mActionMode to null first lets the next checkbox click start a new
		// mode.
		clearAllCheckMark();
	}
	
	private void trackFileAttachmentMetric(String linkID) {
		MetricBuilder.create().setMetricType("action").setIdentifier("attachmentButton")
        .addMetadata("LinkId", linkID)
		.addMetadata("Type", "file")
        .track();
	}
	
	protected void onClicked(String url,String fileId, long downloadId, boolean isDownLoaded) {
		trackFileAttachmentMetric(fileId);
		UrlUtil.openFileUrl(mContext, mProxyHelper, url, downloadId, isDownLoaded);
	}
	private void clearAllCheckMark(){
		mCheckedPosition.clear();
		getAbstractAdapter().notifyDataSetChanged();
	}
	private void emailIntent(){
		try{
			String messageBody = "";
			if (getAbstractAdapter() != null) {
				Cursor cursor = getAbstractAdapter().getCursor();
				if (cursor != null) {
					StringBuilder summary = new StringBuilder();
					int counter = 1;
					// The set is a HashSet, so numbering follows its iteration order, not list
					// order. Positions the cursor cannot move to are skipped without using up a
					// number. For example, positions {4, 1} give lines numbered 1 and 2, each
					// holding the column 3 URL followed by a blank line.
					for(int position :  mCheckedPosition){
						if (cursor.moveToPosition(position)) {
							summary.append(counter).append(".").append(" ");
							summary.append(cursor.getString(3));
							summary.append("\n").append("\n");
							counter = counter + 1;
						}
					}
					messageBody = summary.toString();
				}
			}
			Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
			// A mailto URI with no address lets the user choose the recipient. The subject is
			// filled with the event config name.
			sendEmail.setData(Uri.fromParts("mailto", "", null));
			sendEmail.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.link_email_subject), EventConfigManager.getInstance(mContext).getEventConfig().getName()));
			sendEmail.putExtra(Intent.EXTRA_TEXT, messageBody);
			startActivity(Intent.createChooser(sendEmail, "Send Email"));
		}catch(Exception e){
			DDLog.e(TAG, e.getMessage(), e);
			Toast.makeText(mContext, R.string.generic_error_message, Toast.LENGTH_SHORT).show();
		}
	}
}
