package net.oblazo.pushsdk.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what happened to a received push, using the "app_token"/"device_id" keys.
 */
public class PushStatusRequest extends BaseRequest {

    /**
     * Status codes are strings, so both forms send them as text, e.g. "push_status":"13" in the
     * JSON.
     */
    public static final String PUSH_RECEIVED = "11";
    public static final String PUSH_CANCELED = "12";
    public static final String PUSH_CLICKED = "13";

    /**
     * AppToken del usuario.
     */
    String appToken = "";

    /**
     * DeviceId del dispositivo.
     */
    String deviceId = "";

    /**
     * Id del mensaje procesado.
     */
    String messageId = "";

    /**
     * Status del push.
     */
    String pushStatus = PUSH_CLICKED;

    /**
     * Valor para push clickeado.
     */
    String clicked = "";

    /**
     * Constructor.
     */
    public PushStatusRequest() {
        super();
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public JSONObject toJson() {
        // Fields default to the empty string, so every key is always present even when unset.
        // pushStatus alone defaults to PUSH_CLICKED.
        JSONObject request = new JSONObject();

        try {

            request.put(APP_TOKEN_KEY, appToken);
            request.put(DEVICE_ID_KEY, deviceId);
            request.put(MESSAGE_ID_KEY, messageId);
            request.put(PUSH_STATUS_KEY, pushStatus);
            request.put(CLICKED_KEY, clicked);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public String toQueryString() {
        // There is no trailing "&" here, e.g. "...&push_status=13&clicked=" when clicked is unset.
        String request = APP_TOKEN_KEY + "=" + appToken + "&";
        request += DEVICE_ID_KEY + "=" + deviceId + "&";
        request += MESSAGE_ID_KEY + "=" + messageId + "&";
        request += PUSH_STATUS_KEY + "=" + pushStatus + "&";
        request += CLICKED_KEY + "=" + clicked;
        return request;
    }

    /**
     * Settea el appToken del usuario.
     * @param appToken appToken del usuario.
     */
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    /**
     * Settea el deviceId del dispositivo.
     * @param deviceId auid del dispositivo.
     */
    public void setDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Settea el id del mensaje.
     * @param messageId Id del mensaje.
     */
    public void setMessageID(int messageId) {
        // The id arrives as an int and is kept as its decimal text, so 42 becomes "42".
        this.messageId = String.valueOf(messageId);
    }

    /**
     * Settea el status del mensaje.
     * @param pushStatus status del mensaje.
     */
    public void setPushStatus(String pushStatus) {
        // Any string is accepted; nothing limits it to the three constants above.
        this.pushStatus = pushStatus;
    }

    /**
     * Settea el valor del push clickeado.
     * @param clicked Valor del push clickeado.
     */
    public void setClicked(int clicked) {
        this.clicked = String.valueOf(clicked);
    }

}
