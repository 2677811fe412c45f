/*
 * Single callback, onReady, that is handed a DataModel.
 */
package net.oblazo.pushsdk.listeners;

import net.oblazo.pushsdk.model.DataModel;

public interface ReadyListener {
    void onReady(DataModel dataModel);
}
