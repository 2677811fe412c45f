package net.oblazo.pushsdk.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.oblazo.pushsdk.api.OblazoAPIClient;
import net.oblazo.pushsdk.api.callbacks.PushStatusCallback;
import net.oblazo.pushsdk.api.callbacks.TagsSubscribeCallback;
import net.oblazo.pushsdk.api.request.PushStatusRequest;
import net.oblazo.pushsdk.api.request.TagsSubscribeRequest;
import net.oblazo.pushsdk.model.NotificationButtonModel;
import net.oblazo.pushsdk.model.NotificationModel;
import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.utils.NotificationUtils;
import net.oblazo.pushsdk.utils.PreferenceUtils;

/**
 * Service launched by the receiver each time a notification push is launched or clicked.
 * It will verify first if its a click or the push has been launched.
 * In case the push has been clicked the background process will vary depending on the action.
 *
 *
 */
public class NotificationService extends IntentService {

    /**
     * Debugging.
     */
    public static final String TAG = "NotificationService";

    /**
     * The notification Extra: Push Model. This Extra contains the Push Model, properties and its
     * information.
     */
    public static final String PUSH_EXTRA = "net.oblazo.pushsdk.model.PUSH_EXTRA";

    /**
     * The notification Extra: Notification Model. This Extra contains the Notification Model,
     * action and extra data of the push model.
     */
    public static final String NOTIFICATION_EXTRA = "net.oblazo.pushsdk.service.NOTIFICATION_EXTRA";

    /**
     * The notification Extra: Button Model
     */
    public static final String BUTTON_EXTRA = "net.oblazo.pushsdk.service.BUTTON_EXTRA";

    /**
     * Extra to check if notification has been canceled.
     */
    public static final String PUSH_CANCELED_EXTRA = "net.oblazo.pushsdk.service.PUSH_CANCELED_EXTRA";

    Context context;

    int buttonId;
    String action;
    String data;
    boolean destructive;
    ArrayList<String> tagsToSubscribe;
    boolean pushCanceled;
    PushModel pushModel;

    public NotificationService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();

        // Set for each intent, as one instance may handle several. -1 means "no button clicked";
        // it is compared before setClicked. Without a model, a notification is dismissed after its
        // action by default.
        buttonId = -1;
        destructive = true;
        tagsToSubscribe = new ArrayList<>();
        pushCanceled = false;

        Bundle extras = intent.getExtras();

        NotificationModel notificationModel = null;
        NotificationButtonModel buttonModel = null;
        if (extras != null) {
            if (extras.containsKey(PUSH_EXTRA)) {
                try {
                    // The Parcelable is a custom class. Without its class loader the Bundle cannot
                    // unparcel it.
                    extras.setClassLoader(PushModel.class.getClassLoader());
                    pushModel = extras.getParcelable(PUSH_EXTRA);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            if (extras.containsKey(NOTIFICATION_EXTRA)) {
                notificationModel = (NotificationModel) extras.getSerializable(NOTIFICATION_EXTRA);
            }
            if (extras.containsKey(BUTTON_EXTRA)) {
                buttonModel = (NotificationButtonModel) extras.getSerializable(BUTTON_EXTRA);
            }
            if (extras.containsKey(PUSH_CANCELED_EXTRA)) {
                pushCanceled = extras.getBoolean(PUSH_CANCELED_EXTRA, false);
            }
        }

        // A button click takes precedence; the notification's own action and data are then
        // ignored.
        if (buttonModel != null) {
            buttonId = buttonModel.getId();
            action = buttonModel.getAction();
            data = buttonModel.getData();
            destructive = buttonModel.isDestructive();
            // A null tag list keeps the empty list, so the size check below never sees null.
            if (buttonModel.getTagsToSubscribe() != null) {
                tagsToSubscribe = buttonModel.getTagsToSubscribe();
            }
        } else if (notificationModel != null) {
            action = notificationModel.getAction();
            data = notificationModel.getData();
            destructive = notificationModel.isDestructive();
        }

        if (pushModel != null) {
            PushStatusRequest pushStatusRequest = new PushStatusRequest();
            pushStatusRequest.setAppToken(PreferenceUtils.getAppToken(context));
            pushStatusRequest.setDeviceID(PreferenceUtils.getDeviceID(context));
            pushStatusRequest.setMessageID(pushModel.getId());
            if (buttonId != -1) {
                pushStatusRequest.setClicked(buttonId);
            }
            if (pushCanceled) {
                // A canceled push sends status "12" and, below, launches no action.
                pushStatusRequest.setPushStatus(PushStatusRequest.PUSH_CANCELED);
            }
            // Local pushes are never reported to the API. Their action still runs.
            if (!pushModel.isLocal()) {
                OblazoAPIClient oblazoAPIClient = new OblazoAPIClient(context);
                oblazoAPIClient.pushStatus(pushStatusRequest, new PushStatusCallback());
            }

            Log.d(TAG, "Action " + action);
            Log.d(TAG, "Data " + data);

            // Tag subscription and dismissal happen only on this path, never for a canceled push
            // or one without an action.
            if (action != null && !pushCanceled) {
                Intent intentToLaunch = NotificationUtils.getIntent(context, action, data);
                launchIntent(intentToLaunch);

                if (tagsToSubscribe.size() > 0) {
                    TagsSubscribeRequest tagsSubscribeRequest = new TagsSubscribeRequest();
                    tagsSubscribeRequest.setAppToken(PreferenceUtils.getAppToken(context));
                    tagsSubscribeRequest.setDeviceID(PreferenceUtils.getDeviceID(context));
                    tagsSubscribeRequest.setTags(tagsToSubscribe);

                    OblazoAPIClient oblazoAPIClient = new OblazoAPIClient(context);
                    oblazoAPIClient.subscribeToTags(tagsSubscribeRequest, new TagsSubscribeCallback(null));
                }

                if (destructive) {
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                            .cancel(pushModel.getId());
                }
            }
        }
    }

    private void launchIntent(Intent intent) {
        try {
            if (intent != null) {
                // NEW_TASK is required to start an activity from a service. CLEAR_TASK replaces
                // any existing task of that activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The caller checked that action is non-null before calling this.
                if (action.equals(NotificationUtils.OpenApp)) {
                    intent.putExtra(PUSH_EXTRA, pushModel);
                }

                NotificationManager notificationManager = (NotificationManager)
                        getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(pushModel.getId());

                startActivity(intent);

                // The status bar is collapsed by reflection. The method is "collapse" up to API 16
                // and "collapsePanels" after. A platform that refuses it has already had the
                // activity started above.
                Object statusBarService = getApplicationContext().getSystemService("statusbar");
                Method collapse;
                Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
                    collapse = statusbarManager.getMethod("collapse");
                } else {
                    collapse = statusbarManager.getMethod("collapsePanels");
                }
                collapse.setAccessible(true);
                collapse.invoke(statusBarService);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
