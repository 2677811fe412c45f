/*
 * Stand-in for Google Play services, which no registry here serves and which needs the Play services
 * app of a device. Only the members this project calls are written.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

/**
 * Fused location hands on to the platform's LocationManager: the network provider for balanced
 * power, GPS for any other priority.
 */
public class LocationServices {

    public static final Object API = new Object();
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private static LocationManager platform(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static String provider(LocationRequest request) {
        return request.priority == LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
    }

    public static class SettingsApi {

        /**
         * Succeeds when the platform provider of every request is on.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            int code = LocationSettingsStatusCodes.SUCCESS;
            for (LocationRequest locationRequest : request.requests) {
                // Never gives SETTINGS_CHANGE_UNAVAILABLE, which Play services returns when the
                // user cannot fix the settings.
                if (!platform(client).isProviderEnabled(provider(locationRequest))) {
                    code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
                }
            }
            return new PendingResult<>(new LocationSettingsResult(new Status(code)));
        }
    }

    public static class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

        @SuppressLint("MissingPermission")
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            removeLocationUpdates(client, listener);
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            listeners.put(listener, platformListener);
            // fastestInterval goes unused here; Play services applies it as the fastest rate of
            // updates.
            platform(client).requestLocationUpdates(provider(request), request.interval,
                    request.smallestDisplacement, platformListener, Looper.getMainLooper());
        }

        /**
         * Returns nothing; in Play services this and requestLocationUpdates return a PendingResult
         * of Status.
         */
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener = listeners.remove(listener);
            if (platformListener != null) {
                platform(client).removeUpdates(platformListener);
            }
        }
    }
}
