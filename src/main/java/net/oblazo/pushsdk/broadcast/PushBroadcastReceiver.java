/*
 * Abstract receiver that routes the two push actions to subclass callbacks. PUSH_OBLAZO carries a
 * PushModel and PUSH_OTHER a Bundle, both under the PushModel.PUSH_EXTRA key. Filters builds an
 * IntentFilter matching both actions for registering a subclass. Because onReceive is final,
 * subclasses supply only the two callbacks.
 */
package net.oblazo.pushsdk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import net.oblazo.pushsdk.model.PushModel;

public abstract class PushBroadcastReceiver extends BroadcastReceiver {

    /**
     * These action strings are public and not final, and Filters reads them at construction.
     */
    public static String PUSH_OBLAZO = "net.oblazo.action.PUSH_OBLAZO";
    public static String PUSH_OTHER = "net.oblazo.action.PUSH_OTHER";
    private static final String TAG = "Push BR";

    @Override
    public final void onReceive(final Context context, final Intent intent) {

        // Intents with any other action are ignored without a callback.
        if (intent.getAction().equals(PUSH_OBLAZO)) {
            Log.d(TAG, "onReceive: Push Oblazo");
            PushModel model = intent.getParcelableExtra(PushModel.PUSH_EXTRA);
            onOblazoPushReceived(model);
        } else if (intent.getAction().equals(PUSH_OTHER)) {
            Log.d(TAG, "onReceive: Push Other");
            Bundle bundle = intent.getParcelableExtra(PushModel.PUSH_EXTRA);
            onOtherPushReceived(bundle);
        }
    }

    public abstract void onOblazoPushReceived(PushModel push);

    public abstract void onOtherPushReceived(Bundle extras);

    //IntentFilter that includes all filters from the Receiver
    public static final class Filters extends IntentFilter {
        public Filters() {
            addAction(PUSH_OBLAZO);
            addAction(PUSH_OTHER);
        }
    }
}
