package net.oblazo.pushsdk.listeners;

public interface DeviceStatusListener {
    /**
     * Receives whether the device is enabled.
     */
    void onChangeDeviceStatus(boolean isEnabled);
}
