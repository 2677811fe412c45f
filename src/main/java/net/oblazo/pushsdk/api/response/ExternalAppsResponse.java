/*
 * Turns the "data" array of a response into a list of ExternalAppModel. Each entry must have both
 * "package" and "id" to be added, and entries missing either are skipped.
 */
package net.oblazo.pushsdk.api.response;

import java.util.ArrayList;

import net.oblazo.pushsdk.model.ExternalAppModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAppsResponse extends BaseResponse<ArrayList<ExternalAppModel>> {
    
    public ExternalAppsResponse(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseData(JSONObject json) {
        super.parseData(json);
        try {
            JSONArray array = json.getJSONArray(KEY_DATA);
            ArrayList<ExternalAppModel> externalApps = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                if(object.has(KEY_PACKAGE) && object.has(KEY_ID)) {
                    ExternalAppModel app = new ExternalAppModel(object.getString(KEY_PACKAGE), object.getString(KEY_ID));
                    externalApps.add(app);
                }
            }
            // Assigned only after the whole loop, so a JSONException on any entry prints the error
            // and leaves data null rather than a partial list.
            data = externalApps;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
