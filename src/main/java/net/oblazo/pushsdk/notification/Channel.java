/*
 * Registers a high-importance notification channel with the system, either under the fixed default
 * id and name or under an id and name the caller supplies. OblazoNotification builds its API 26+
 * notifications on the default id, so this must run before those notifications are posted.
 */
package net.oblazo.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

/**
 * Creates the notification channel used to show notifications.
 */
public class Channel {

    public static final String TAG = "net.oblazo.Channel";

    /**
     * Default channel ID
     */
    public static final String CHANNEL_DEFAULT_ID = "net.oblazo.pushsdk.DEFAULT";
    public static final String CHANNEL_DEFAULT_NAME = "Default";


    /**
     * Creates the default channel. Requires API 26.
     *
     * @param context Context
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context) {
        createChannel(context, CHANNEL_DEFAULT_ID, CHANNEL_DEFAULT_NAME);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channel_id, String channel_name) {
        // IMPORTANCE_HIGH lets the notification pop up as a heads-up. Once a channel exists, the
        // system keeps its importance, lights and vibration as first created, so editing these
        // settings does not change a channel already on the device.
        NotificationChannel mChannel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_HIGH);

        // Configure the notification channel.
        mChannel.enableLights(true);
        mChannel.enableVibration(true);
        // Waits 100 ms, then vibrates for 300 ms.
        mChannel.setVibrationPattern(new long[]{100L, 300L});
        mChannel.setShowBadge(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
        Log.d(TAG, "Channel ID:" + channel_id);
    }

}
