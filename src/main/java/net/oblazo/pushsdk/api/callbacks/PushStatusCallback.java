/*
 * Ignores the status reply, so only BaseCallback's body logging takes place.
 */
package net.oblazo.pushsdk.api.callbacks;

import java.io.IOException;

public class PushStatusCallback extends BaseCallback {

    @Override
    public void onResponse(int code, String response) {
    }

    @Override
    public void onFailure(IOException e) {

    }
}
