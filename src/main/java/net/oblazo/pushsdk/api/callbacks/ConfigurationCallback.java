/*
 * Applies the remote configuration reply. On a 200 it stores the delay until the next alarm, taken
 * from the server's update frequency in minutes or else a 20-minute fallback. When built with an
 * OblazoService, it then starts the location service if permission is granted and starts the given
 * service. A transport failure stores the fallback and starts the service too, while other status
 * codes change nothing.
 */
package net.oblazo.pushsdk.api.callbacks;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

import net.oblazo.pushsdk.api.response.RemoteConfigurationResponse;
import net.oblazo.pushsdk.service.OblazoService;
import net.oblazo.pushsdk.service.LocationService;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

import org.json.JSONException;

public class ConfigurationCallback extends BaseCallback {

    final static long oneMinuteMillis = 60 * 1000;
    /**
     * 20 × 60,000 = 1,200,000 ms, used when the server gives no usable frequency or the call
     * fails.
     */
    final static long retryDelayMillis = 20 * oneMinuteMillis;

    Context context;
    OblazoService service = null;
    long alarmDelayMillis = 0;

    public ConfigurationCallback(Context context) {
        this.context = context;
    }

    public ConfigurationCallback(Context context, OblazoService service) {
        this(context);
        this.service = service;
    }


    @Override
    public void onResponse(int code, String response) {
        if (code == 200) {
            PreferenceUtils.updateTimestampConfiguration(context);
            alarmDelayMillis = retryDelayMillis;
            try {
                RemoteConfigurationResponse r = new RemoteConfigurationResponse(response);
                String newFrequency = r.getUpdateFrequency();
                // A missing, empty, zero or negative frequency keeps the fallback; "15" gives 15 ×
                // 60,000 = 900,000 ms, and the int is widened to long before multiplying, so the
                // product does not wrap.
                if (newFrequency != null && !newFrequency.equals("") && Integer.valueOf(newFrequency) > 0) {
                    alarmDelayMillis = Integer.valueOf(newFrequency) * oneMinuteMillis;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Logged in whole minutes: 900,000 / 60,000 logs 15.
            Log.d(logTag, "Time to Alarm: " + alarmDelayMillis/oneMinuteMillis + " min");
            PreferenceUtils.setTimeToAlarm(context, alarmDelayMillis);
            if (service != null) {
                // LocationService starts first and only when the permission check passes; the main
                // service starts either way.
                if (Utils.checkLocationPermission(context)) {
                    Intent locationService = new Intent(context, LocationService.class);
                    context.startService(locationService);
                }
                service.startService();
            }
        }
    }

    @Override
    public void onFailure(IOException e) {
        alarmDelayMillis = retryDelayMillis;
        PreferenceUtils.setTimeToAlarm(context, alarmDelayMillis);
        if (service != null) {
            service.startService();
        }
    }
}
