package net.oblazo.pushsdk.api.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same two fields and keys as CheckDisabledRequest ("apptoken"/"deviceid"); only the request type
 * differs.
 */
public class TagsListRequest extends BaseRequest {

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
    public TagsListRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     * @param deviceId
     */
    public TagsListRequest(String appToken, String deviceId) {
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
        // A null token or device id drops its key from the JSON, while toQueryString writes "null"
        // for it instead.
        JSONObject request = new JSONObject();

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
