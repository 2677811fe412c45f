/*
 * Wraps a Google Play services location client. The constructor builds the client, a
 * balanced-power location request and a matching settings request, then connects and starts a
 * settings check. Once the client connects, onConnected starts updates, and each fix is kept in
 * lastLocation with its latitude and longitude saved through PreferenceUtils. Without location
 * permission, the saved coordinates are reset to 0 and an alarm relaunches LocationService after
 * alarmInterval. If Play services is unavailable, the constructor builds nothing and apiClient
 * stays null.
 */
package net.oblazo.pushsdk.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import net.oblazo.pushsdk.service.LocationService;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

/**
 * Location Manager
 */
public class LocationManager implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<LocationSettingsResult>,
        LocationListener {
    private static final String TAG = "LocationManager";
    /**
     * Intervals are in milliseconds, so ALARM_INTERVAL is 20 000 ms and FASTEST_INTERVAL is 10 000
     * ms. SMALLEST_DISPLACEMENT is in meters, as setSmallestDisplacement expects.
     */
    private static int BASE_INTERVAL = 1000;
    private static int ALARM_INTERVAL = 20 * BASE_INTERVAL;
    private static int FASTEST_INTERVAL = 10 * BASE_INTERVAL;
    private static int SMALLEST_DISPLACEMENT = 100;
    Status settingsStatus;
    /**
     * Starts at ALARM_INTERVAL and is read only by startLocationUpdates, on the path where
     * permission is missing.
     */
    int alarmInterval = ALARM_INTERVAL;
    private Context context;
    private GoogleApiClient apiClient;
    /**
     * Constructor.
     *
     * @param context
     *         Contexto
     */
    public LocationManager(Context context) {
        this.context = context;
        if (isPlayServicesAvailable()) {
            buildGoogleApiClient();
            if (apiClient != null) {
                // createLocationRequest must run before buildLocationSettingsRequest because the
                // settings request is built from locationRequest. connect returns at once, and the
                // settings result arrives later in onResult.
                createLocationRequest();
                buildLocationSettingsRequest();
                apiClient.connect();
                checkLocationSettings();
            }
        }
    }
    /**
     * Ultima localizacion conocida.
     */
    private Location lastLocation;
    /**
     * Localizacion con parametros de la localizacion del dispositivo.
     */
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;

    /**
     * Comprueba que google play services estén disponibles o no.
     *
     * @return Resultado de la comprobación.
     */
    private boolean isPlayServicesAvailable() {
        // Any result other than SUCCESS counts as unavailable, whether or not the error is
        // user-recoverable.
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        boolean available = true;

        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            }
            available = false;
        }
        return available;
    }

    public void checkLocationSettings() {
        // The outcome is delivered asynchronously to onResult on this object.
        final PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(
                apiClient, settingsRequest);
        pendingResult.setResultCallback(this);
    }

    /**
     * Build a Location Settings request adding the Location Requests to it.
     */
    protected void buildLocationSettingsRequest() {
        final LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder();
        settingsRequestBuilder.addLocationRequest(locationRequest);
        settingsRequest = settingsRequestBuilder.build();
    }

    /**
     * Construye el callback de la conexion a google play y lanza el api LocationServices.
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this object for connection success and failure, so onConnected is what starts
        // location updates.
        apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Returns null until the first onLocationChanged call.
     */
    public Location GetLastKnownLoc() {
        return lastLocation;
    }

    /**
     * Stays null until the settings check delivers its result to onResult.
     */
    public Status getLocationSettingsStatus() {
        return settingsStatus;
    }

    /**
     * Método que solicita los updates de localizacion a Google API Client.
     */
    public void startLocationUpdates() {

        // With permission, fixes are delivered to onLocationChanged on this listener. Without it,
        // no updates are requested.
        if (Utils.checkLocationPermission(context)) {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
        } else {
            PreferenceUtils.setNewLatitude(context, 0d);
            PreferenceUtils.setNewLongitude(context, 0d);

            Intent intent = new Intent(context, LocationService.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for
            // LocationService. Because AlarmManager.set replaces an alarm for the same
            // PendingIntent, repeated calls move a single alarm instead of stacking several.
            PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarmInterval, pendingIntent);

            Log.d(TAG, "Alarm set to " + alarmInterval / BASE_INTERVAL + " min");
        }

    }

    /**
     * Método que para las actualizaciones de localizacion.
     */
    protected void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    /**
     * Método que crea la localizacion setteando el intervalo de actualizacion de localizacion, tipo
     * de prioridad del servicio...
     */
    protected void createLocationRequest() {
        long interval;
        long fastestInterval;

        // Example: a stored alarm time of 900 000 ms gives an interval of 840 000 ms and a fastest
        // interval of 830 000 ms. A stored 0 falls back to 20 000 ms and 10 000 ms.
        if (PreferenceUtils.getTimeToAlarm(context) != 0) {
            long timeToAlarm = PreferenceUtils.getTimeToAlarm(context);
            Log.d(TAG, "TIME TO ALARM: " + timeToAlarm);
            interval = timeToAlarm - 60 * BASE_INTERVAL; //1 min less than alarm interval
            fastestInterval = interval - 10 * BASE_INTERVAL;
        } else {
            interval = ALARM_INTERVAL;
            Log.d(TAG, "UPDATE INTERVAL: " + interval);
            fastestInterval = FASTEST_INTERVAL;
        }
        locationRequest = new LocationRequest();
        locationRequest.setInterval(interval);
        locationRequest.setFastestInterval(fastestInterval);
        // With a 100 m smallest displacement, a fix is delivered only after the device has moved
        // at least that far.
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Saved in two places: lastLocation backs GetLastKnownLoc, and the preferences keep the
        // coordinates for other components.
        lastLocation = location;
        PreferenceUtils.setNewLatitude(context, location.getLatitude());
        PreferenceUtils.setNewLongitude(context, location.getLongitude());
        Log.d(TAG, "onLocationChanged -> (" + location.getLatitude() + "," + location.getLongitude() + ")");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        // Updates are requested only here, because FusedLocationApi needs a connected client.
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onResult(LocationSettingsResult result) {
        // Only the status is kept for getLocationSettingsStatus; none of the cases acts on the
        // code.
        settingsStatus = result.getStatus();
        switch (settingsStatus.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                break;
        }
    }
}
