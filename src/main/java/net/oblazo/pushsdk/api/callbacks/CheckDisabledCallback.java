/*
 * Handles the check-disabled reply, and only a 200 status has any effect: it records the check
 * time and then parses the body.
 */
package net.oblazo.pushsdk.api.callbacks;

import android.content.Context;

import java.io.IOException;

import net.oblazo.pushsdk.api.response.CheckDisabledResponse;
import net.oblazo.pushsdk.listeners.DeviceStatusListener;
import net.oblazo.pushsdk.utils.PreferenceUtils;

import org.json.JSONException;

/**
 * Stores the server's disabled flag and passes the device's enabled state on to the listener.
 */
public class CheckDisabledCallback extends BaseCallback {

    Context context;
    DeviceStatusListener listener;

    public CheckDisabledCallback(Context context, DeviceStatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(int code, String response) {
        if (code == 200) {
            // The timestamp is written before parsing, so a 200 with an unparsable body still
            // counts as a completed check while the stored flag stays unchanged.
            PreferenceUtils.updateTimestampCheckDisabled(context);
            try {
                CheckDisabledResponse r = new CheckDisabledResponse(response);
                PreferenceUtils.setDeviceIsDisabled(context, r.isDisabled());

                if (listener != null) {
                    // Negated so that the listener receives true for enabled: isDisabled()
                    // returning true gives false.
                    listener.onChangeDeviceStatus(!r.isDisabled());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Transport failures store nothing and do not notify the listener.
     */
    @Override
    public void onFailure(IOException e) {

    }
}
