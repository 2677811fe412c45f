package net.oblazo.pushsdk.api.request;

import net.oblazo.pushsdk.model.PermissionEnum;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports whether a permission was accepted or denied, using the "app_token"/"device_id" keys.
 */
public class RegisterPermissionRequest extends BaseRequest {

    /**
     * AppToken de la aplicación que pide permisos.
     */
    String appToken = null;

    /**
     * deviceId para el cual se están pidiendo permisos.
     */
    String deviceId = null;

    /**
     * los permisos para los que se están pidiendo permisos
     */
    PermissionEnum permission;

    /**
     * comunicar la decisión de aceptar o denegar el permiso solicitado más arriba
     */
    boolean accepted = false;

    /**
     * Settea appToken
     * @param appToken
     */
    public void setAppToken(String appToken){
        this.appToken = appToken;
    }

    /**
     * Settea deviceId
     * @param deviceId
     */
    public void setDeviceID(String deviceId){
        this.deviceId = deviceId;
    }

    /**
     * Settea permission
     * @param permission
     */
    public void setPermission(PermissionEnum permission){
        this.permission = permission;
    }

    /**
     * Settea accepted
     * @param accepted
     */
    public void setAccepted(boolean accepted){
        this.accepted = accepted;
    }

    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();

        try {

            request.put(APP_TOKEN_KEY, appToken);
            request.put(DEVICE_ID_KEY, deviceId);
            // setPermission must be called first. A null permission makes toString() throw
            // NullPointerException, which the JSONException handler does not catch.
            request.put(PERMISSION_KEY, permission.toString());
            request.put(IS_ACCEPTED_KEY, accepted);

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
        String request = APP_TOKEN_KEY + "=" + appToken + "&";
        request += DEVICE_ID_KEY + "=" + deviceId + "&";
        // Same rule as in toJson: a null permission throws here too.
        request += PERMISSION_KEY + "=" + permission.toString() + "&";
        // Written as "true" or "false", unlike the 1/0 that DisableDeviceRequest uses for its
        // flag.
        request += IS_ACCEPTED_KEY + "=" + accepted;
        return request;
    }
}
