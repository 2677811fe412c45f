/*
 * Builds a list of TagModel from the "data" array. Each entry contributes tag_id, name and parent
 * where present, and every tag is marked as subscribed.
 */
package net.oblazo.pushsdk.api.response;

import java.util.ArrayList;

import net.oblazo.pushsdk.model.TagModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsSubscriptionsResponse extends BaseResponse<ArrayList<TagModel>> {
    
    public TagsSubscriptionsResponse(String json) throws JSONException {
        super(json);
    }

    @Override
    public void parseData(JSONObject json) {
        super.parseData(json);
        // Created before the try, so a JSONException partway through still assigns the tags read
        // so far instead of leaving data null.
        ArrayList<TagModel> data = new ArrayList<>();

        try {
            JSONArray array = json.getJSONArray(KEY_DATA);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TagModel tagModel = new TagModel();

                if (object.has(KEY_TAG_ID)) {
                    tagModel.setId(object.getString(KEY_TAG_ID));
                }
                if (object.has(KEY_NAME)) {
                    tagModel.setName(object.getString(KEY_NAME));
                }
                if (object.has(KEY_PARENT)) {
                    tagModel.setParent(object.getString(KEY_PARENT));
                }
                // Set unconditionally; no field of the entry is consulted.
                tagModel.setSubscribe(true);
                data.add(tagModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The local list shadows the inherited field, so the assignment needs "this".
        this.data = data;
    }
}
