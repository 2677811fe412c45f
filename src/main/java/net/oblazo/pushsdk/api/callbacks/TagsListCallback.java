/*
 * Parses the tag list reply and hands it to the listener whatever the status code. A body that
 * fails to parse yields an empty list, and a transport failure never reaches the listener.
 */
package net.oblazo.pushsdk.api.callbacks;

import java.io.IOException;
import java.util.ArrayList;

import net.oblazo.pushsdk.api.response.TagsListResponse;
import net.oblazo.pushsdk.listeners.TagsListener;
import net.oblazo.pushsdk.model.TagModel;

import org.json.JSONException;

public class TagsListCallback extends BaseCallback {

    TagsListener listener;

    public TagsListCallback(TagsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String response) {
        // Starts empty so the listener still gets a list when parsing throws.
        ArrayList<TagModel> tags = new ArrayList<>();
        try {
            TagsListResponse r = new TagsListResponse(response);
            tags = r.getData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetTagsList(tags);
        }
    }

    @Override
    public void onFailure(IOException e) {

    }
}
