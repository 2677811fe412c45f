/*
 * Discards both outcomes of the permission registration call; only the inherited logging of the
 * response body has any effect.
 */
package net.oblazo.pushsdk.api.callbacks;

import java.io.IOException;

public class RegisterPermissionCallback extends BaseCallback {

    public RegisterPermissionCallback() {

    }

    @Override
    public void onResponse(int code, String response) {
    }

    @Override
    public void onFailure(IOException e) {

    }
}
