/*
 * CONTENT_URI and SYNCED are shared with CacheBoundService, which uses fromCursor to turn each
 * unsynced row into a Lead. The task runs its single operation in doInBackground and returns the
 * number of affected rows.
 */
package me.welretor.util.offline;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import me.welretor.db.dao.DDProvider;
import me.welretor.model.Lead;

/**
 * Runs an operation on the leads table (columns below, synced 1/0) off the main thread.
 */
public class LeadContentProviderAction extends AsyncTask<Lead, Void, Integer> {
    public static final Uri CONTENT_URI = DDProvider.tableUri("leads");
    public static final String SYNCED = "synced";

    public enum LeadContentProviderActionOperations {
        /** Removes every lead already sent (the given lead is not read). */
        DELETE
    }

    private final Context mContext;
    private final LeadContentProviderActionOperations mOperation;

    public LeadContentProviderAction(Context context, LeadContentProviderActionOperations operation) {
        // The application context is kept, so a running task holds no activity.
        mContext = context.getApplicationContext();
        mOperation = operation;
    }

    @Override
    protected Integer doInBackground(Lead... leads) {
        switch (mOperation) {
            case DELETE:
            // default shares the DELETE branch.
            default:
                // Deletes the rows with synced 1 and returns how many were removed; unsynced leads
                // stay for the next upload.
                return mContext.getContentResolver().delete(CONTENT_URI, SYNCED + "=?", new String[]{"1"});
        }
    }

    /** The lead of the cursor's current row. */
    static Lead fromCursor(Cursor c) {
        Lead lead = new Lead();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the
        // cursor must contain every column read here.
        lead._id = c.getLong(c.getColumnIndexOrThrow("_id"));
        lead.userId = c.getString(c.getColumnIndexOrThrow("user_id"));
        lead.firstName = c.getString(c.getColumnIndexOrThrow("first_name"));
        lead.lastName = c.getString(c.getColumnIndexOrThrow("last_name"));
        lead.email = c.getString(c.getColumnIndexOrThrow("email"));
        lead.company = c.getString(c.getColumnIndexOrThrow("company"));
        lead.notes = c.getString(c.getColumnIndexOrThrow("notes"));
        // Only the value 1 counts as synced; 0 or any other value gives false.
        lead.synced = c.getInt(c.getColumnIndexOrThrow(SYNCED)) == 1;
        return lead;
    }
}
