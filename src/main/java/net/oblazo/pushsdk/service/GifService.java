/*
 * Animates an image notification that is already posted. It reads an id and a parcelled push from
 * the intent and rebuilds the notification only if that id belongs to the first entry of the
 * active-notification list. It then loops: advance the frame, repost under the same id while it is
 * still first, sleep for the returned delay, and check again. Because IntentService runs intents
 * one at a time on its worker thread, a running loop delays every later intent. notificationId and
 * push are fields, so an intent without those extras reuses the values from the previous one.
 */
package net.oblazo.pushsdk.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.annotation.Nullable;

import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.notification.OblazoNotification;
import net.oblazo.pushsdk.notification.NotificationBuilder;
import net.oblazo.pushsdk.notification.OldNotificationBuilder;
import net.oblazo.pushsdk.utils.Utils;

public class GifService extends IntentService {

    private static final String tag = "GifService";

    public static final String ID = "net.oblazo.pushsdk.service.ID";
    public static final String PUSH = "net.oblazo.pushsdk.service.PUSH";

    Context context;
    NotificationManager notificationManager;
    boolean active = true;
    PushModel push;

    int notificationId;
    int imageDelay;
    boolean repeat;

    OblazoNotification notification = null;

    StatusBarNotification[] activeNotifications;

    public GifService() {
        super("GifService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        context = getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each intent builds its own notification; one from an earlier intent is never reposted.
        notification = null;
        if (intent != null) {
            if (intent.hasExtra(ID)) {
                this.notificationId = intent.getIntExtra(ID, 0);
            }
            if (intent.hasExtra(PUSH)) {
                this.push = intent.getParcelableExtra(PUSH);
            }
        }
        // An id of zero, the extra's default, means there is nothing to animate.
        if (notificationId != 0) {
            activeNotifications = notificationManager.getActiveNotifications();
            // Only index 0 of the system's active list is compared, so the animation runs only for
            // the notification at that position.
            if (activeNotifications != null && activeNotifications.length > 0 && activeNotifications[0].getId() == notificationId) {
                NotificationBuilder notificationBuilder = null;
                // push must be non-null here; a null push throws.
                if (Utils.isset(push.getBody())) {
                    // Type 0 uses the base NotificationBuilder, and any other type uses the
                    // numeric-code builder.
                    if (push.getType() != 0) {
                        notificationBuilder = new OldNotificationBuilder(context, push);
                    } else {
                        notificationBuilder = new NotificationBuilder(context, push);
                    }
                }
                if (notificationBuilder != null && notificationBuilder.isOblazoPush()) {
                    notification = notificationBuilder.build();
                }
            }
        }
        if (notification != null) {
            do {
                // updateImage moves to the next frame and returns the pause in milliseconds that
                // Thread.sleep uses below.
                imageDelay = notification.updateImage();
                //cancelAllWhenNoneIsActive
                if (notificationManager.getActiveNotifications().length == 0) {
                    notificationManager.cancelAll();
                }
                //checkIfIsTheTopNotification
                activeNotifications = notificationManager.getActiveNotifications();
                if (activeNotifications != null && activeNotifications.length > 0 && activeNotifications[0].getId() == notificationId) {
                    // The notification is reposted under the same id, so the system updates it in
                    // place rather than adding a new one.
                    notificationManager.notify(notificationId, notification.createNotification());
                }
                try {
                    Thread.sleep(imageDelay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // This clears the interrupt flag, so the loop keeps going after an interrupt
                    // and later sleeps are not cut short at once.
                    Thread.interrupted();
                }
                //cancelAllWhenNoneIsActive
                if (notificationManager.getActiveNotifications().length == 0) {
                    notificationManager.cancelAll();
                }
                //checkIfIsTheTopNotification
                repeat = false;
                activeNotifications = notificationManager.getActiveNotifications();
                if (activeNotifications != null && activeNotifications.length > 0 && activeNotifications[0].getId() == notificationId) {
                    repeat = true;
                }
            } while (repeat);
        }
    }
}
