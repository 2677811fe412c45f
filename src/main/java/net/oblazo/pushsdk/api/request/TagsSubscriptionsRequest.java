package net.oblazo.pushsdk.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same fields, keys and output as TagsListRequest, sending only "apptoken" and "deviceid".
 */
public class TagsSubscriptionsRequest extends BaseRequest {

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
    public TagsSubscriptionsRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     * @param deviceId
     */
    public TagsSubscriptionsRequest(String appToken, String deviceId) {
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

        try {

            // On JSONException the partly built object is still returned, and a null value leaves
            // its key out.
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
        // There is no trailing separator: "apptoken=a&deviceid=d".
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
