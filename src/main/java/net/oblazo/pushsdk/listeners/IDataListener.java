/*
 * Two callbacks: one receives device data as a DataModel and the other a device ID string.
 */
package net.oblazo.pushsdk.listeners;

import net.oblazo.pushsdk.model.DataModel;

public interface IDataListener {
    void onGetDeviceData(DataModel dataModel);
    void onGetDeviceID(String deviceID);
}
