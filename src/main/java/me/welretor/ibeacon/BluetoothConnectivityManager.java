/*
 * Holds the last Bluetooth adapter state in mState. startListening updates it from each
 * ACTION_STATE_CHANGED broadcast, forceStateUpdate reads it from the adapter directly, and
 * trackBluetoothState sends it as a bluetooth metric. Until one of the first two runs, the state
 * reads as off.
 */
package me.welretor.ibeacon;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import me.welretor.analytics.MetricBuilder;

/**
 * Keeps the last known Bluetooth adapter state and reports it as a metric.
 */
public class BluetoothConnectivityManager {
    /**
     * Written by the receiver callback and by forceStateUpdate, and read by trackBluetoothState.
     */
    private int mState = BluetoothAdapter.STATE_OFF;

    public void startListening(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A broadcast without the state extra counts as off.
                mState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /**
     * Reads the state now; a device without an adapter counts as off.
     */
    public void forceStateUpdate() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        mState = adapter == null ? BluetoothAdapter.STATE_OFF : adapter.getState();
    }

    public void trackBluetoothState() {
        // Only STATE_ON reports "on". The turning-on and turning-off states both report "off".
        MetricBuilder.create().setMetricType("bluetooth").setIdentifier("bluetoothState")
                .addMetadata("State", mState == BluetoothAdapter.STATE_ON ? "on" : "off")
                .track();
    }
}
