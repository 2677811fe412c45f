/*
 * Stand-in for Google Play services, which no registry here serves and which needs the Play services
 * app of a device. Only the members this project calls are written.
 */
package com.google.android.gms.common.api;

/**
 * A result that is already known, handed to the callback when it is set.
 */
public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
