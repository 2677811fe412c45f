package net.oblazo.pushsdk.api.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes the device to tags. The list goes only in the JSON body; toQueryString sends just the
 * token and device id.
 */
public class TagsSubscribeRequest extends BaseRequest {

    /**
     * AppToken del usuario.
     */
    String appToken;

    /**
     * DeviceId del dispositivo.
     */
    String deviceId;

    /**
     * Tags que se desea subscribir.
     */
    ArrayList<String> tags;

    /**
     * Constructor.
     */
    public TagsSubscribeRequest() {
        super();
    }

    /**
     * Constructor.
     * @param appToken
     * @param deviceId
     * @param tags
     */
    public TagsSubscribeRequest(String appToken, String deviceId, ArrayList<String> tags) {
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

            // This local array hides the field, hence this.tags below. It is always written, and
            // is empty when no tags were set.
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
     * Settea los tags que se desean subscribir.
     * @param tags tags que se desean subscribir.
     */
    public void setTags(ArrayList<String> tags) {
        // Keeps the caller's list, not a copy, so addTag and outside changes alter what toJson
        // sends.
        this.tags = tags;
    }

    /**
     * Agrega un tag a la lista de tags del dispositivo. En caso
     * de que la lista sea null inicializa la lista con un nuevo ArrayList de tags.
     * @param tag nuevo tag a agregar.
     */
    public void addTag(String tag) {
        // The list is created on first use, so addTag works without setTags. Duplicate tags are
        // not filtered and are sent twice.
        if (tags == null) {
            tags = new ArrayList<String>();
        }

        this.tags.add(tag);
    }
}
