package net.oblazo.pushsdk.notification;

import android.content.Context;

import net.oblazo.pushsdk.model.NotificationModel;
import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.Utils;

/**
 * Collects the data used to create an {@link OblazoNotification}.
 */
public class NotificationBuilder {

    //TAG Class for log
    protected static final String TAG = "NotificationBuilder";

    //Push context
    Context context;

    //Push model
    PushModel push = null;

    //Model data for create notification
    NotificationModel notificationModel;

    /**
     * Constructor
     *
     * @param context Context
     */
    public NotificationBuilder(Context context) {
        // This constructor leaves push and notificationModel null. build() then fails, because
        // OblazoNotification reads the model's id.
        this.context = context;
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param push    PushModel
     */
    public NotificationBuilder(Context context, PushModel push) {
        // push must be non-null, and its id becomes the notification id.
        this(context);
        this.push = push;
        this.notificationModel = new NotificationModel();
        notificationModel.setSmallIconBackground(PreferenceUtils.getSmallIconBackgroundColor(context));
        notificationModel.setId(push.getId());

        // Empty fields stay null in the model, which OblazoNotification tests to choose icons,
        // images and layout.
        if (Utils.isNotEmpty(push.getTitle())) {
            notificationModel.setTitle(push.getTitle());
        }

        if (Utils.isNotEmpty(push.getBody())) {
            notificationModel.setBody(push.getBody());
        }

        if (Utils.isNotEmpty(push.getIconURL())) {
            notificationModel.setIconURL(push.getIconURL());
        }

        if (Utils.isNotEmpty(push.getImageURL())) {
            notificationModel.setImageURL(push.getImageURL());
        }

        if (Utils.isNotEmpty(push.getGifURL())) {
            notificationModel.setGifURL(push.getGifURL());
        }

    }

    /**
     * Build Oblazo notification
     *
     * @return OblazoNotification
     */
    public OblazoNotification build() {
        //Create notification
        return new OblazoNotification(this);
    }

    /**
     * Check oblazo push
     */
    public boolean isOblazoPush() {
        // Matches only when the push carries a token equal to the one stored for this app. A null
        // push or missing token returns false.
        return (push != null && Utils.isset(push.getAppToken()) && push.getAppToken().equals(PreferenceUtils.getAppToken(context)));
    }
}
