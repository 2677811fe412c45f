/*
 * Completes a request to enable or disable the device, holding the requested state until the
 * server replies.
 */
package net.oblazo.pushsdk.api.callbacks;

import android.content.Context;

import java.io.IOException;

import net.oblazo.pushsdk.listeners.DeviceStatusListener;
import net.oblazo.pushsdk.utils.PreferenceUtils;

public class DisableDeviceCallback extends BaseCallback {

    Context context;
    DeviceStatusListener listener;
    /**
     * The requested state: true means the request asked to disable the device.
     */
    boolean disabled;

    public DisableDeviceCallback(Context context, DeviceStatusListener listener, boolean disabled) {
        this.context = context;
        this.listener = listener;
        this.disabled = disabled;
    }

    /**
     * Stores the requested state once the server answered 200, and reports the stored enabled state.
     */
    @Override
    public void onResponse(int code, String response) {
        if (code == 200) {
            PreferenceUtils.setDeviceIsDisabled(context, disabled);
        }
        // Called even on a non-200 reply, when it reports the previously stored state; a rejected
        // disable on an enabled device still reports true.
        if (listener != null) {
            listener.onChangeDeviceStatus(!PreferenceUtils.getDeviceIsDisabled(context));
        }
    }

    /**
     * A transport failure leaves the stored state alone and does not notify the listener.
     */
    @Override
    public void onFailure(IOException e) {
    }
}
