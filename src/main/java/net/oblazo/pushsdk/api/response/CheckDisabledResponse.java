package net.oblazo.pushsdk.api.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckDisabledResponse extends BaseResponse<String> {

    // No initializer: parseData sets it from the base constructor, and an initializer would run
    // after that and reset it.
    private boolean disabled;


    public CheckDisabledResponse(String json) throws JSONException {
        super(json);
    }

    /**
     * Reads only the first element of the "data" array. Its "status" is an integer stored as a
     * string, and any nonzero value means disabled.
     */
    @Override
    public void parseData(JSONObject json) {
        super.parseData(json);
        try {
            JSONArray array = json.getJSONArray(KEY_DATA);
            JSONObject object = (JSONObject) array.get(0);
            if (object != null) {

                String statusString = object.getString(KEY_STATUS);
                // A non-numeric status throws NumberFormatException, which the JSONException catch
                // below does not handle.
                int dataStatus = Integer.valueOf(statusString);
                disabled = dataStatus != 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isDisabled() {
        return disabled;
    }
}
