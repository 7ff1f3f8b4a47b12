/*
 * IntentService runs onHandleIntent on one worker thread, one intent at a time, so the network
 * calls stay off the main thread and two runs never overlap. Unsynced rows are read, posted one by
 * one, and flagged as each one succeeds.
 */
package me.welretor.util.offline;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;

import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.LeadBaseService;
import me.welretor.model.Lead;

/**
 * Sends every unsynced lead to the API and marks each one the API accepted as synced.
 */
public class CacheBoundService extends IntentService {

    public CacheBoundService() {
        super("CacheBoundService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ContentResolver resolver = getContentResolver();
        Cursor cursor = resolver.query(LeadContentProviderAction.CONTENT_URI, null,
                LeadContentProviderAction.SYNCED + "=?", new String[]{"0"}, null);
        // A null cursor means the query could not run, so nothing is sent.
        if (cursor == null) {
            return;
        }
        try {
            LeadBaseService service = ServerApi.getProvider().getLeadBaseService();
            ContentValues synced = new ContentValues();
            // One ContentValues serves every update, since each update sets the same flag.
            synced.put(LeadContentProviderAction.SYNCED, 1);
            while (cursor.moveToNext()) {
                Lead lead = LeadContentProviderAction.fromCursor(cursor);
                // A lead the API rejects keeps synced 0 and is sent again on the next run.
                if (service.postLead(lead)) {
                    resolver.update(LeadContentProviderAction.CONTENT_URI, synced, "_id=?",
                            new String[]{String.valueOf(lead._id)});
                }
            }
        } finally {
            // Closed in finally, so an exception from postLead still releases the cursor.
            cursor.close();
        }
    }
}
