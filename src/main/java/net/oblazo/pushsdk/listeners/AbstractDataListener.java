/*
 * Empty implementations of both IDataListener callbacks, so a subclass overrides only those it
 * needs.
 */
package net.oblazo.pushsdk.listeners;

import net.oblazo.pushsdk.model.DataModel;

public abstract class AbstractDataListener implements IDataListener {

    @Override
    public void onGetDeviceData(DataModel dataModel) {
    }

    @Override
    public void onGetDeviceID(String deviceID) {
    }

}
