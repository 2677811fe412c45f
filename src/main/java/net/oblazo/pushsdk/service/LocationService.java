package net.oblazo.pushsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import net.oblazo.pushsdk.managers.LocationManager;

/**
 * Keeps a LocationManager running, which stores each location fix for OblazoService's cycle.
 */
public class LocationService extends Service {

    LocationManager locationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first start connects and asks for updates. A later start, such as the alarm set
        // when permission was missing, asks again.
        if (locationManager == null) {
            locationManager = new LocationManager(getApplicationContext());
        } else {
            locationManager.startLocationUpdates();
        }
        return START_STICKY;
    }
}
