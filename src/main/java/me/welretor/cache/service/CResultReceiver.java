/*
 * Forwards each result sent to this ResultReceiver to a listener that is attached with setReceiver
 * and detached with clearReceiver. Delivery runs on the Handler passed to the constructor.
 */
package me.welretor.cache.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * ResultReceiver that hands results to a Receiver while one is set.
 */
public class CResultReceiver extends ResultReceiver {
    private Receiver receiver;

    public CResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void clearReceiver() {
        receiver = null;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // With no listener attached, the result is dropped; it is not kept for a later
        // setReceiver.
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
