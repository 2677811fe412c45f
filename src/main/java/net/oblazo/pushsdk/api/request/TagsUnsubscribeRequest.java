package net.oblazo.pushsdk.api.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mirror of TagsSubscribeRequest with the same keys. The tags to remove travel only in the JSON
 * "tags" array, never in the query string.
 */
public class TagsUnsubscribeRequest extends BaseRequest {

    /**
     * AppToken del usuario.
     */
    String appToken;

    /**
     * DeviceId del dispositivo.
     */
    String deviceId;

    /**
     * Tags que se desea de subscribir.
     */
    ArrayList<String> tags;

    /**
     * Constructor.
     */
    public TagsUnsubscribeRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     * @param deviceId
     * @param tags
     */
    public TagsUnsubscribeRequest(String appToken, String deviceId, ArrayList<String> tags) {
        super();

        this.appToken = appToken;
        this.deviceId = deviceId;
        this.tags = tags;
    }

    /**
     * {@inheritDoc}
     * @return
     */
    @Override
    public JSONObject toJson() {
        JSONObject request = new JSONObject();

        try {

            request.put(APPTOKEN_KEY, appToken);
            request.put(DEVICEID_KEY, deviceId);

            // This hides the field, so the list is read through this.tags. An empty array is still
            // sent when no tags were given.
            JSONArray tags = new JSONArray();
            if (this.tags != null) {
                for (String tag: this.tags) {
                    tags.put(tag);
                }
            }
            request.put(TAGS_KEY, tags);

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

    /**
     * Settea los tags que se desean de subscribir.
     * @param tags tags que se desean de subscribir.
     */
    public void setTags(ArrayList<String> tags) {
        // Stores the caller's list without copying, so addTag and later outside changes alter what
        // toJson sends.
        this.tags = tags;
    }

    /**
     * Agrega un tag a la lista de tags del dispositivo. En caso
     * de que la lista sea null inicializa la lista con un nuevo ArrayList de tags.
     * @param tag nuevo tag a agregar.
     */
    public void addTag(String tag) {
        // The list is created on first addTag, so a request from the empty constructor can collect
        // tags. Duplicates are kept and sent as given.
        if (tags == null) {
            tags = new ArrayList<String>();
        }

        this.tags.add(tag);
    }
}
