/*
 * Extends IDataListener with one more callback that receives a token string.
 */
package net.oblazo.pushsdk.listeners;

public interface IDL extends IDataListener {
    void onGetPToken(String token);
}
