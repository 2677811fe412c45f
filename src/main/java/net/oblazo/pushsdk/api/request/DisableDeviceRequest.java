package net.oblazo.pushsdk.api.request;

import org.json.JSONObject;

/**
 * Enables or disables a device through the "disabled" query parameter.
 */
public class DisableDeviceRequest extends BaseRequest {

    /**
     * AppToken del usuario.
     */
    String appToken;

    /**
     * DeviceId del dispositivo.
     */
    String deviceId;

    /**
     * Indica si el dispositivo se debe deshabilitar o no.
     */
    boolean disabled;

    /**
     * Constructor.
     */
    public DisableDeviceRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     * @param deviceId
     * @param disabled
     */
    public DisableDeviceRequest(String appToken, String deviceId, boolean disabled) {
        super();

        this.appToken = appToken;
        this.deviceId = deviceId;
        this.disabled = disabled;
    }

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public String toQueryString() {
        String request = APPTOKEN_KEY + "=" + appToken + "&";
        request += DEVICEID_KEY + "=" + deviceId + "&";
        // The flag is sent as a digit rather than true/false, e.g.
        // "apptoken=a&deviceid=d&disabled=1". The empty constructor leaves disabled false, so it
        // sends 0 until setDisabled(true).
        request += DISABLED_KEY + "=";
        request += (disabled) ? 1 : 0;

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
     * Setea el valor de disabled del dispositivo.
     * @param disabled valor de disabled del dispositivo.
     */
    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }
}
