/*
 * Holds a single app token and renders it either as JSON or as a query string, both under the
 * app_token key rather than the apptoken key that some other requests use.
 */
package net.oblazo.pushsdk.api.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigurationRequest extends BaseRequest {

    /**
     * AppToken del usuario.
     */
    String appToken;

    /**
     * Constructor.
     */
    public RemoteConfigurationRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     */
    public RemoteConfigurationRequest(String appToken) {
        super();

        this.appToken = appToken;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public JSONObject toJson() {

        JSONObject request = new JSONObject();

        try {

            // Android's JSONObject removes the key when the value is null, so a null token gives
            // an empty object.
            request.put(APP_TOKEN_KEY, appToken);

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
        // The token is inserted without encoding; a null token yields app_token=null.
        return APP_TOKEN_KEY + "=" + appToken;
    }

    /**
     * Settea el appToken del usuario.
     * @param appToken appToken del usuario.
     */
    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
