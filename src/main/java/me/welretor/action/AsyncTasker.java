/*
 * Runs caller-supplied work off the main thread behind a modal spinner. onPreExecute shows an
 * indeterminate ProgressDialog on the main thread. doInBackground then passes the execute
 * arguments to doTask on a worker thread. Finally onPostExecute dismisses the dialog and hands the
 * result to onAsynTaskComplete on the main thread.
 */
package me.welretor.action;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that shows a progress dialog with the given text while doTask runs in the background,
 * then hands the result to onAsynTaskComplete.
 */
public abstract class AsyncTasker<T> extends AsyncTask<String, Void, T> {

    private final Context mContext;
    private final String mProgressDialogTxt;
    private ProgressDialog mProgressDialog;

    public AsyncTasker(Context context, String progressDialogTxt) {
        mContext = context;
        mProgressDialogTxt = progressDialogTxt;
    }

    @Override
    protected void onPreExecute() {
        // mContext must be able to show a dialog, such as a running Activity; the final false
        // stops the user from cancelling the dialog.
        mProgressDialog = ProgressDialog.show(mContext, null, mProgressDialogTxt, true, false);
    }

    @Override
    protected T doInBackground(String... params) {
        return doTask(params);
    }

    @Override
    protected void onPostExecute(T result) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        onAsynTaskComplete(result);
    }

    public abstract T doTask(String... params);

    public abstract void onAsynTaskComplete(T result);
}
