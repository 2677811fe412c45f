/*
 * Adds the "update_frequency" string to the base response fields by parsing the body a second time
 * once the base constructor has finished.
 */
package net.oblazo.pushsdk.api.response;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigurationResponse extends BaseResponse<String> {

    String updateFrequency;


    public RemoteConfigurationResponse(String json) throws JSONException {
        super(json);

        // Like the base constructor, a null or empty body leaves the defaults.
        if (json == null || json.equals("")) {
            return;
        }

        JSONObject object = new JSONObject(json);

        // If the key is absent, updateFrequency stays null.
        if (object.has(KEY_UPDATE_FREQUENCY)) {
            updateFrequency = object.getString(KEY_UPDATE_FREQUENCY);
        }
    }

    public String getUpdateFrequency() {
        return updateFrequency;
    }
}
