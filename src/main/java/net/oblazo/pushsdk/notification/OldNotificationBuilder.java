/*
 * Turns a push that uses numeric type codes into a NotificationModel that holds its text, icon,
 * tap action, data and optional buttons. The constructor copies the plain fields and then calls
 * mapPushType, which sets the type and subtype string fields. applyAction and buildButtons then
 * read those fields, so they must run after it. Image pushes (type 8) take their action and
 * buttons from the subtype, and every other push uses the type. isOblazoPush reports whether the
 * push carried a positive type code.
 */
package net.oblazo.pushsdk.notification;

import android.content.Context;

import java.util.ArrayList;

import net.oblazo.pushsdk.R;
import net.oblazo.pushsdk.model.NotificationButtonModel;
import net.oblazo.pushsdk.model.NotificationModel;
import net.oblazo.pushsdk.model.PushModel;
import net.oblazo.pushsdk.utils.NotificationUtils;
import net.oblazo.pushsdk.utils.PreferenceUtils;
import net.oblazo.pushsdk.utils.URLUtils;
import net.oblazo.pushsdk.utils.Utils;

public class OldNotificationBuilder extends NotificationBuilder {

    /**
     * These strings serve only as internal keys compared with equals. The model receives
     * NotificationUtils action values, never these strings.
     */
    private static final String redirectToMarketType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_REDIRECT_TO_MARKET";
    private static final String clickToCallType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_CLICK_TO_CALL";
    private static final String openAppType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_OPEN_APP";
    private static final String openUrlType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_OPEN_URL";
    private static final String imageType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_IMAGE";
    private static final String videoType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_VIDEO";
    private static final String shareType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_SHARE";
    private static final String interactiveType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_INTERACTIVE";
    private static final String interactiveInterestGroupType =
            "net.oblazo.pushsdk.notification.NOTIFICATION_TYPE_INTERACTIVE_INTEREST_GROUP";

    /**
     * Always set by mapPushType during construction, because its default branch covers every
     * unlisted code.
     */
    String type;

    /**
     * Set only when the push type is 8. Otherwise it stays null, and the constructor reads it only
     * in the image branch.
     */
    String subtype;

    @Override
    public boolean isOblazoPush() {
        // A null push or a type of zero or below gives false. For example, type -1 makes this
        // builder report a non-Oblazo push.
        return !(push == null || push.getType() <= 0);
    }

    /**
     * Constructor. Extracts all notification info, its action and buttons if provided.
     *
     * @param context {@link Context}
     * @param push    {@link PushModel}
     */
    public OldNotificationBuilder(Context context, PushModel push) {
        super(context);
        this.push = push;
        notificationModel = new NotificationModel();
        // The background colour comes from stored preferences, not from the push.
        notificationModel.setSmallIconBackground(PreferenceUtils.getSmallIconBackgroundColor(context));
        // The id is copied without a check, so push must be non-null from here on.
        notificationModel.setId(push.getId());
        // An empty title, body or icon URL leaves that model field unset rather than storing an
        // empty value.
        if (Utils.isNotEmpty(push.getTitle())) {
            notificationModel.setTitle(push.getTitle());
        }
        if (Utils.isNotEmpty(push.getBody())) {
            notificationModel.setBody(push.getBody());
        }
        if (Utils.isNotEmpty(push.getIconURL())) {
            notificationModel.setIconURL(push.getIconURL());
        }
        // This must run before the checks below, which read type and subtype. A push type other
        // than 3, 4, 5, 8, 9, 11 or 12 opens the app.
        mapPushType(push.getType(), push.getSubtype(), push.isLaunch());
        // Image pushes take their action and buttons from the subtype; an unmapped subtype code
        // opens the app.
        if (type.equals(imageType)) {
            if (Utils.isNotEmpty(push.getImageURL())) {
                notificationModel.setImageURL(push.getImageURL());
            }
            if (Utils.isNotEmpty(push.getGifURL())) {
                notificationModel.setGifURL(push.getGifURL());
            }
            // The subtype, not imageType, decides the action. For example, subtype 7 maps to
            // shareType, which applyAction does not list, so the tap opens the app and
            // buildButtons adds the share button.
            applyAction(subtype);
            // Market, open-app and open-URL subtypes get no buttons, only the tap action.
            if (subtype.equals(clickToCallType) ||
                    subtype.equals(shareType) ||
                    subtype.equals(videoType) ||
                    subtype.equals(interactiveType) ||
                    subtype.equals(interactiveInterestGroupType)) {
                buildButtons(subtype);
            }
        } else {
            applyAction(type);
            // Outside image pushes only the two interactive types get buttons. A type 5 video push
            // gets the Video action but no button.
            if (type.equals(interactiveType) || type.equals(interactiveInterestGroupType)) {
                buildButtons(type);
            }
        }
    }

    /**
     * Code 4 depends on launch: true opens the app, false opens the URL. Subtype code 6 always
     * opens the app, whatever launch is, and so does any code not listed. The subtype is read only
     * when the type is 8.
     */
    private void mapPushType(int type, int subtype, boolean launch) {
        // Example: type 4 with launch false gives openUrlType, and type 8 with subtype 2 gives
        // imageType plus openAppType through the inner default.
        switch (type) {
            case 3:
                this.type = redirectToMarketType;
                break;
            case 4:
                if (launch) {
                    this.type = openAppType;
                } else {
                    this.type = openUrlType;
                }
                break;
            case 5:
                this.type = videoType;
                break;
            case 8:
                this.type = imageType;
                switch (subtype) {
                    case 1:
                        this.subtype = clickToCallType;
                        break;
                    case 3:
                        this.subtype = redirectToMarketType;
                        break;
                    case 4:
                        if (launch) {
                            this.subtype = openAppType;
                        } else {
                            this.subtype = openUrlType;
                        }
                        break;
                    case 5:
                        this.subtype = videoType;
                        break;
                    case 7:
                        this.subtype = shareType;
                        break;
                    case 6:
                        this.subtype = openAppType;
                        break;
                    case 11:
                        this.subtype = interactiveType;
                        break;
                    case 12:
                        this.subtype = interactiveInterestGroupType;
                        break;
                    default:
                        this.subtype = openAppType;
                        break;
                }
                break;
            case 9:
                this.type = openAppType;
                break;
            case 11:
                this.type = interactiveType;
                break;
            case 12:
                this.type = interactiveInterestGroupType;
                break;
            default:
                this.type = openAppType;
                break;
        }
    }

    /**
     * Every branch stores push.getData() as the model data; only the action differs. Interactive
     * types get OpenURL only when that data passes URLUtils.isValidURL, otherwise they open the
     * app. Click-to-call and share reach the final branch too.
     */
    private void applyAction(String type) {
        if (type.equals(openAppType)) {
            notificationModel.setAction(NotificationUtils.OpenApp);
            notificationModel.setData(push.getData());
        } else if (type.equals(openUrlType)) {
            notificationModel.setAction(NotificationUtils.OpenURL);
            notificationModel.setData(push.getData());
        } else if (type.equals(videoType)) {
            notificationModel.setAction(NotificationUtils.Video);
            notificationModel.setData(push.getData());
        } else if (type.equals(redirectToMarketType)) {
            notificationModel.setAction(NotificationUtils.Redirect2Market);
            notificationModel.setData(push.getData());
        } else if ((type.equals(interactiveType) || type.equals(interactiveInterestGroupType)) && URLUtils.isValidURL(push.getData())) {
            notificationModel.setAction(NotificationUtils.OpenURL);
            notificationModel.setData(push.getData());
        } else {
            notificationModel.setAction(NotificationUtils.OpenApp);
            notificationModel.setData(push.getData());
        }
    }

    /**
     * Each matched branch replaces the model's button list with a new one, which is empty when the
     * needed button text is null. A type matching no branch leaves the buttons as they were.
     */
    private void buildButtons(String type) {
        if (type.equals(clickToCallType)) {
            ArrayList<NotificationButtonModel> buttons = new ArrayList<>();
            if (null != push.getTextButton1()) {
                // The label joins the button text and the data with a space, and the same data is
                // the call payload. For example, text "Call" and data D give the label "Call D".
                buttons.add(new NotificationButtonModel(1, R.drawable.oblazo_ic_phone, push.getTextButton1() + " " + push.getData(), push.getData(), NotificationUtils.Click2Call));
            }
            notificationModel.setButtons(buttons);
        } else if (type.equals(shareType)) {
            ArrayList<NotificationButtonModel> buttons = new ArrayList<>();
            if (null != push.getTextButton1()) {
                // The shared text is title, body and data joined with " - ".
                String share = push.getTitle() + " - " + push.getBody() + " - " + push.getData();
                buttons.add(new NotificationButtonModel(1, R.drawable.oblazo_ic_share, push.getTextButton1(), share, NotificationUtils.Share));
            }
            notificationModel.setButtons(buttons);
        } else if (type.equals(videoType)) {
            ArrayList<NotificationButtonModel> buttons = new ArrayList<>();
            if (null != push.getTextButton1()) {
                buttons.add(new NotificationButtonModel(1, R.drawable.oblazo_ic_youtube, push.getTextButton1(), push.getData(), NotificationUtils.Video));
            }
            notificationModel.setButtons(buttons);
        } else if (type.equals(interactiveType)) {
            ArrayList<NotificationButtonModel> buttons = new ArrayList<>();
            if (push.getTextButton1() != null) {
                // Buttons 1 and 2 are checked on their own, so the list holds zero, one or two
                // buttons. Each button sends its own data with the OpenURL action.
                buttons.add(new NotificationButtonModel(1, R.drawable.oblazo_ic_check, push.getTextButton1(), push.getDataButton1(), NotificationUtils.OpenURL));
            }
            if (push.getTextButton2() != null) {
                buttons.add(new NotificationButtonModel(2, R.drawable.oblazo_ic_close, push.getTextButton2(), push.getDataButton2(), NotificationUtils.OpenURL));
            }
            notificationModel.setButtons(buttons);
        } else if (type.equals(interactiveInterestGroupType)) {
            ArrayList<NotificationButtonModel> buttons = new ArrayList<>();
            if (push.getTextButton1() != null) {
                // The first button also carries a one-element tag list holding the push data. That
                // same data may also be the notification's URL in applyAction.
                NotificationButtonModel button = new NotificationButtonModel(1, R.drawable.oblazo_ic_check, push.getTextButton1(), push.getDataButton1(), NotificationUtils.OpenURL);
                ArrayList<String> tags = new ArrayList<>();
                tags.add(push.getData());
                button.setTagsToSubscribe(tags);
                buttons.add(button);
            }
            if (push.getTextButton2() != null) {
                buttons.add(new NotificationButtonModel(2, R.drawable.oblazo_ic_close, push.getTextButton2(), push.getDataButton2(), NotificationUtils.OpenURL));
            }
            notificationModel.setButtons(buttons);
        }
    }
}
