/*
 * Reports the outcome of a subscribe request as a boolean: true only for a 200 status, and false
 * for any other status or a transport failure.
 */
package net.oblazo.pushsdk.api.callbacks;

import java.io.IOException;

import net.oblazo.pushsdk.listeners.TagsListener;

public class TagsSubscribeCallback extends BaseCallback {

    TagsListener listener;

    public TagsSubscribeCallback(TagsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String response) {
        if (listener != null) {
            listener.onSubscribe(code == 200);
        }
    }

    @Override
    public void onFailure(IOException e) {
        if (listener != null) {
            listener.onSubscribe(false);
        }
    }
}
