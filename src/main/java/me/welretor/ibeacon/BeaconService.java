/*
 * Started service that stores the application-wide BeaconManager on the application object and
 * then stops itself at once.
 */
package me.welretor.ibeacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import me.welretor.WelreTorApplication;

import org.altbeacon.beacon.BeaconManager;

/**
 * Hands the app's BeaconManager to the application, then stops.
 */
public class BeaconService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        WelreTorApplication.getInstance().setBeaconManager(BeaconManager.getInstanceForApplication(this));
        // The work finishes within this call, so the service stops right away. START_NOT_STICKY
        // keeps the system from recreating it after it is killed.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service can only be started.
        return null;
    }
}
