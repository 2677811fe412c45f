/*
 * Stand-in for Google Play services, which no registry here serves and which needs the Play services
 * app of a device. Only the members this project calls are written.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
