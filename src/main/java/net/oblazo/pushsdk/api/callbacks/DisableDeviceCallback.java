package net.oblazo.pushsdk.api.callbacks;

import android.content.Context;

import java.io.IOException;

import net.oblazo.pushsdk.listeners.DeviceStatusListener;
import net.oblazo.pushsdk.utils.PreferenceUtils;

public class DisableDeviceCallback extends BaseCallback {

    Context context;
    DeviceStatusListener listener;

    public DisableDeviceCallback(Context context, DeviceStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reports disabled only when the stored flag is already true and the server answered 200. Any
     * other case reports false.
     */
    @Override
    public void onResponse(int code, String response) {
        if (listener != null) {
            boolean disabled = PreferenceUtils.getDeviceIsDisabled(context);
            listener.onChangeDeviceStatus(disabled && code == 200);
        }
    }

    @Override
    public void onFailure(IOException e) {
    }
}
