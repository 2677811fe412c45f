/*
 * Callbacks for tag results: the full tag list, the current subscriptions, and success flags for
 * subscribing and unsubscribing.
 */
package net.oblazo.pushsdk.listeners;

import java.util.ArrayList;

import net.oblazo.pushsdk.model.TagModel;

public interface TagsListener {
    void onGetTagsList(ArrayList<TagModel> tagModels);

    void onGetSubscriptions(ArrayList<TagModel> tagModels);

    void onSubscribe(boolean success);

    void onUnsubscribe(boolean success);
}
