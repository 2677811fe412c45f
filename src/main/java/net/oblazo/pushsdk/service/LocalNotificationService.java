package net.oblazo.pushsdk.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Random;

import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.notification.OblazoNotification;
import net.oblazo.pushsdk.notification.OldNotificationBuilder;

/**
 * Service launched while receiving a local push, to create the device notification with the data
 * sent.
 *
 */
public class LocalNotificationService extends IntentService {

    public static final String TAG = "net.oblazo.service.LocalNotificationService";

    /**
     * The title of the local notification passed as a name-value item in Extra.
     */
    public static final String EXTRA_TITLE = TAG + ".Title";

    /**
     * The Body of the local notification passed as a name-value item in Extra.
     */
    public static final String EXTRA_BODY = TAG + ".Body";

    /**
     * The ImgUrl of the local notification passed as a name-value item in Extra.
     */
    public static final String EXTRA_IMG = TAG + ".ImgUrl";

    /**
     * The Action of the local notification passed as a name-value item in Extra.
     */
    public static final String EXTRA_ACTION = TAG + ".Action";

    /**
     * The Data of the local notification passed as a name-value item in Extra.
     */
    public static final String EXTRA_DATA = TAG + ".Data";

    String title, body, imgUrl, action, data;

    Context context;

    public LocalNotificationService() {
        // The name is used for the worker thread. Intents are handled one at a time on it.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();

        // These are instance fields, cleared for each intent, so an intent lacking an extra gets
        // null rather than the value from an earlier intent handled by the same instance.
        title = null;
        body = null;
        imgUrl = null;
        action = null;
        data = null;

        if (intent.hasExtra(EXTRA_TITLE)) {
            title = intent.getStringExtra(EXTRA_TITLE);
        }
        if (intent.hasExtra(EXTRA_BODY)) {
            body = intent.getStringExtra(EXTRA_BODY);
        }
        if (intent.hasExtra(EXTRA_IMG)) {
            imgUrl = intent.getStringExtra(EXTRA_IMG);
        }
        if (intent.hasExtra(EXTRA_ACTION)) {
            action = intent.getStringExtra(EXTRA_ACTION);
        }
        if (intent.hasExtra(EXTRA_DATA)) {
            data = intent.getStringExtra(EXTRA_DATA);
        }

        // Seeded with the current time. The id may be any int, including negative values.
        Random random = new Random(System.currentTimeMillis());
        // The last argument marks the push as local. NotificationService then skips reporting its
        // status to the API.
        PushModel push = new PushModel(random.nextInt(), title, body, imgUrl, action, data, true);
        OblazoNotification notificationModel = new OldNotificationBuilder(context, push).build();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationModel.getID(), notificationModel.createNotification());
    }
}
