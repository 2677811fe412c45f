package net.oblazo.pushsdk.listeners;

public interface DeviceStatusListener {
    /**
     * Receives whether the requested device status change succeeded.
     */
    void onChangeDeviceStatus(boolean success);
}
