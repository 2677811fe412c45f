package net.oblazo.pushsdk.broadcast;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.oblazo.pushsdk.service.OblazoService;
import net.oblazo.pushsdk.service.LocationService;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

public class OblazoBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "oblazo BR";

    /**
     * Starts LocationService only when location permission is granted, always starts
     * OblazoService, then schedules one further run of it after the stored interval.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "Boot Received");
        long alarmInterval = PreferenceUtils.getTimeToAlarm(context);
        // The interval is in milliseconds, so dividing by 60000 gives minutes.
        Log.d(TAG, "Time to Alarm: " + alarmInterval / 60000L + " min");

        // Location Service
        if (Utils.checkLocationPermission(context)) {
            Intent locationIntent = new Intent(context, LocationService.class);
            context.startService(locationIntent);
        }

        // Oblazo Service
        Intent oblazoIntent = new Intent(context, OblazoService.class);
        context.startService(oblazoIntent);

        // Configurar el Alarm para lanzamiento del servicio
        Intent alarmIntent = new Intent(context, OblazoService.class);
        // Request code 0 and no flags reuse an existing matching PendingIntent, so setting the
        // alarm again replaces the earlier one.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, alarmIntent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm, not a repeating one.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + alarmInterval, pendingIntent);
    }

}
