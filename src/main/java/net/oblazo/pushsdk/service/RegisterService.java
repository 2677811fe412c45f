package net.oblazo.pushsdk.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import net.oblazo.pushsdk.utils.PreferenceUtils;

/**
 * Registers the device with GCM and stores the obtained push ID.
 */
public class RegisterService extends IntentService {

    private final static String TAG = "RegisterService";

    Context context;

    GoogleCloudMessaging gcm;
    String pushId;

    public RegisterService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();
        
        try {
            // Kept across intents handled by the same instance.
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }
            // Blocking network call. It runs on the IntentService worker thread.
            pushId = gcm.register(PreferenceUtils.getSenderID(context));
            Log.d(TAG, "Device registered, Push ID: " + pushId);

            // On IOException no push ID is stored. OblazoService keeps reporting device data
            // as unsent until one is.
            PreferenceUtils.setPushID(context, pushId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
