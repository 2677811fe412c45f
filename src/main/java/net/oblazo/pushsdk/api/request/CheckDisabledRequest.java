package net.oblazo.pushsdk.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends only the app token and device id, under the "apptoken"/"deviceid" keys.
 */
public class CheckDisabledRequest extends BaseRequest {

    /**
     * AppToken del usuario.
     */
    String appToken;

    /**
     * DeviceId del dispositivo.
     */
    String deviceId;

    /**
     * Constructor.
     */
    public CheckDisabledRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     * @param deviceId
     */
    public CheckDisabledRequest(String appToken, String deviceId) {
        super();

        this.appToken = appToken;
        this.deviceId = deviceId;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();

        // A JSONException is only printed, and the object is returned with whatever keys were
        // added before it. JSONObject.put with a null value removes the key, so a null field is
        // absent from the JSON.
        try {

            request.put(APPTOKEN_KEY, appToken);
            request.put(DEVICEID_KEY, deviceId);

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
        // Values are concatenated as they are, so a null field appears as the text "null", e.g.
        // "apptoken=null&deviceid=d1".
        String request = APPTOKEN_KEY + "=" + appToken + "&";
        request += DEVICEID_KEY + "=" + deviceId;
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

}
