/*
 * Reports whether an unsubscribe request got a 200 status; a transport failure calls nothing, so
 * the listener hears only about replies that arrive.
 */
package net.oblazo.pushsdk.api.callbacks;

import java.io.IOException;

import net.oblazo.pushsdk.listeners.TagsListener;

public class TagsUnsubscribeCallback extends BaseCallback {

    TagsListener listener;

    public TagsUnsubscribeCallback(TagsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String response) {
        if (listener != null) {
            listener.onUnsubscribe(code == 200);
        }
    }

    @Override
    public void onFailure(IOException e) {

    }
}
