/*
 * Logs the action of each intent built by createIntent. IntentService queues these intents,
 * handles them one at a time on a worker thread, and stops itself when the queue is empty.
 */
package me.welretor.alarm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import me.welretor.util.DDLog;
import me.welretor.util.LogUtils;

/**
 * Receives agenda alarm actions; for now it only logs them.
 */
public class AgendaAlarmService extends IntentService {
    private static final String TAG = LogUtils.getTag(AgendaAlarmService.class);

    public AgendaAlarmService() {
        // The tag also names the worker thread.
        super(TAG);
    }

    public static Intent createIntent(Context context, String action) {
        return new Intent(context, AgendaAlarmService.class).setAction(action);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        DDLog.d(TAG, "Agenda alarm action: " + intent.getAction());
    }
}
