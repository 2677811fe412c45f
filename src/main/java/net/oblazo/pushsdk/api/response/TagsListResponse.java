package net.oblazo.pushsdk.api.response;

import java.util.ArrayList;

import net.oblazo.pushsdk.model.TagModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsListResponse extends BaseResponse<ArrayList<TagModel>> {

    public TagsListResponse(String json) throws JSONException {
        super(json);
    }

    /**
     * Every tag of the app, each with its id, name and parent. Missing keys leave that field
     * unset.
     */
    @Override
    public void parseData(JSONObject json) {
        super.parseData(json);
        ArrayList<TagModel> data = new ArrayList<>();

        try {
            JSONArray array = json.getJSONArray(KEY_DATA);

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TagModel tagModel = new TagModel();

                if (object.has(KEY_ITEM_ID)) {
                    tagModel.setId(object.getString(KEY_ITEM_ID));
                }
                if (object.has(KEY_NAME)) {
                    tagModel.setName(object.getString(KEY_NAME));
                }
                if (object.has(KEY_PARENT)) {
                    tagModel.setParent(object.getString(KEY_PARENT));
                }
                data.add(tagModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.data = data;
    }
}
