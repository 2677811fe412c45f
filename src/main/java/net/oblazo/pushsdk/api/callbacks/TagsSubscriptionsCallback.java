/*
 * Passes the device's current tag subscriptions to the listener. The body is parsed whatever the
 * status, a parse error leaves an empty list, and transport failures are not reported.
 */
package net.oblazo.pushsdk.api.callbacks;

import java.io.IOException;
import java.util.ArrayList;

import net.oblazo.pushsdk.api.response.TagsSubscriptionsResponse;
import net.oblazo.pushsdk.listeners.TagsListener;
import net.oblazo.pushsdk.model.TagModel;

import org.json.JSONException;

public class TagsSubscriptionsCallback extends BaseCallback {

    TagsListener listener;

    public TagsSubscriptionsCallback(TagsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String response) {
        // Starts empty so a JSONException still delivers a list instead of skipping the listener.
        ArrayList<TagModel> tags = new ArrayList<>();
        try {
            TagsSubscriptionsResponse r = new TagsSubscriptionsResponse(response);
            tags = r.getData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onGetSubscriptions(tags);
        }
    }

    @Override
    public void onFailure(IOException e) {

    }
}
