/*
 * Records when device data was last accepted: a 200 reply updates the stored timestamp, and any
 * other status or a transport failure leaves it as it was.
 */
package net.oblazo.pushsdk.api.callbacks;

import android.content.Context;

import java.io.IOException;

import net.oblazo.pushsdk.utils.PreferenceUtils;

public class DeviceDataCallback extends BaseCallback {

    Context context;

    public DeviceDataCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(int code, String response) {
        if (code == 200) {
            PreferenceUtils.updateTimestampDeviceData(context);
        }
    }

    @Override
    public void onFailure(IOException e) {

    }
}
