package net.oblazo.pushsdk.broadcast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import net.oblazo.pushsdk.GCMIntentService;
import net.oblazo.pushsdk.utils.PreferenceUtils;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    private static final String FROM_EXTRA = "from";

    /**
     * Método onReceive del Receiver que se lanza al recibir un mensaje GCM. Si el remitente
     * coincide con el sender ID guardado, se envía la llamada a GCMIntentService.
     *
     * @param context
     *         Contexto
     * @param intent
     *         Intent recibido.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        ComponentName comp;
        String from = null;

        if (intent.hasExtra(FROM_EXTRA)) {
            from = intent.getStringExtra(FROM_EXTRA);
        }

        // A message with no sender, or from a sender other than the stored sender ID, is dropped:
        // no service starts and no result code is set.
        if (from != null) {
            if (from.equals(PreferenceUtils.getSenderID(context))) {
                comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
            } else {
                comp = null;
            }
            // Start the service, keeping the device awake while it is launching.
            if (comp != null) {
                // The original intent, extras included, is redirected to GCMIntentService. A wake
                // lock is held until that service completes the wakeful intent.
                startWakefulService(context, intent.setComponent(comp));
                setResultCode(Activity.RESULT_OK);
            }
        }
    }
}
