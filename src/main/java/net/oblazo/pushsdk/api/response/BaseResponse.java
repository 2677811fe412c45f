/*
 * Parses a JSON response body into a status code, a message and a typed data payload. The
 * constructor calls parseData only when a "data" key is present, and subclasses override parseData
 * to fill data. Because this happens inside the base constructor, a subclass field initializer
 * runs afterwards and would overwrite anything parseData set.
 */
package net.oblazo.pushsdk.api.response;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse<T> {

    static final String KEY_STATUS = "status";
    static final String KEY_MESSAGE = "message";
    static final String KEY_DATA = "data";
    static final String KEY_UPDATE_FREQUENCY = "update_frequency";
    static final String KEY_PACKAGE = "package";
    static final String KEY_ID = "id";
    /**
     * Holds the same key strings as KEY_STATUS and KEY_ID.
     */
    static final String KEY_STATUS_CODE = "status";
    static final String KEY_ITEM_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_PARENT = "parent";
    static final String KEY_TAG_ID = "tag_id";

    int status;
    String message;
    T data;

    public BaseResponse(String json) throws JSONException {

        // A null or empty body leaves status 0 and message and data null, while malformed JSON
        // throws JSONException.
        if (json == null || json.equals("")) {
            return;
        }

        final JSONObject object = new JSONObject(json);

        if (object.has(KEY_STATUS)) {
            status = object.getInt(KEY_STATUS);
        }
        if (object.has(KEY_MESSAGE)) {
            message = object.getString(KEY_MESSAGE);
        }
        if (object.has(KEY_DATA)) {
            parseData(object);
        }
    }

    public void parseData(JSONObject json){

    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
