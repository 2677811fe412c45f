/*
 * Shows a push as a system notification and reports it to the API as received. showNotification
 * picks a builder by push type, posts the notification under the push's ID and prepares a
 * PUSH_RECEIVED status request. On Android M and later it first starts GifService for GIF
 * notifications, then sends the status only if a notification with that ID is among the active
 * ones. Earlier versions send the status without that check. The push and notification fields keep
 * the most recently handled push.
 */
package net.oblazo.pushsdk.managers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import net.oblazo.pushsdk.api.OblazoAPIClient;
import net.oblazo.pushsdk.api.callbacks.PushStatusCallback;
import net.oblazo.pushsdk.api.request.PushStatusRequest;
import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.notification.OblazoNotification;
import net.oblazo.pushsdk.notification.NotificationBuilder;
import net.oblazo.pushsdk.notification.OldNotificationBuilder;
import net.oblazo.pushsdk.service.GifService;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

public class NotificationManager {

    PushModel push;
    OblazoNotification notification;
    Context context;
    android.app.NotificationManager systemNotifier;

    public NotificationManager(Context context) {
        this.context = context;
        systemNotifier = (android.app.NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void showNotification(PushModel push) {
        this.push = push;
        NotificationBuilder builder = null;

        // A push needs a positive ID and a body that passes Utils.isset; otherwise no builder is
        // made and nothing is shown or reported. Type 0 uses NotificationBuilder, and any other
        // type uses OldNotificationBuilder.
        if (push != null && push.getId() > 0 && Utils.isset(push.getBody())) {
            if (push.getType() != 0) {
                builder = new OldNotificationBuilder(context, push);
            } else {
                builder = new NotificationBuilder(context, push);
            }
        }
        if (builder != null && builder.isOblazoPush()) {
            notification = builder.build();
            // The same ID serves as the system notification ID and as the reported message ID, so
            // a push with a repeated ID replaces the earlier notification.
            systemNotifier.notify(notification.getID(), notification.createNotification());

            PushStatusRequest request = new PushStatusRequest();
            request.setAppToken(PreferenceUtils.getAppToken(context));
            request.setDeviceID(PreferenceUtils.getDeviceID(context));
            request.setMessageID(notification.getID());
            request.setPushStatus(PushStatusRequest.PUSH_RECEIVED);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (notification.isGif()) {
                    Intent intent = new Intent(context, GifService.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(GifService.ID, notification.getID());
                    intent.putExtra(GifService.PUSH, push);
                    context.startService(intent);
                }

                // getActiveNotifications is available only from API 23, which is why it sits
                // behind the M check. The status is sent once for each active notification whose
                // ID matches.
                StatusBarNotification[] activeNotifications = systemNotifier.getActiveNotifications();
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    if (statusBarNotification.getId() == notification.getID()) {
                        OblazoAPIClient apiClient = new OblazoAPIClient(context);
                        apiClient.pushStatus(request, new PushStatusCallback());
                    }
                }
            } else {
                OblazoAPIClient apiClient = new OblazoAPIClient(context);
                apiClient.pushStatus(request, new PushStatusCallback());
            }
        }
    }

}
