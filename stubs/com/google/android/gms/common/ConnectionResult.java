/*
 * Stand-in for Google Play services, which no registry here serves and which needs the Play services
 * app of a device. Only the members this project calls are written.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
