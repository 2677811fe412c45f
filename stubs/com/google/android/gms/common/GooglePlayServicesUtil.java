/*
 * Stand-in for Google Play services, which no registry here serves and which needs the Play services
 * app of a device. Only the members this project calls are written.
 */
package com.google.android.gms.common;

import android.content.Context;

/**
 * This stand-in is the Play services of the device, so it is always available.
 */
public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Play services also counts disabled or outdated services.
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }
}
