/*
 * Stand-in for the comScore analytics SDK, which no registry here serves. It sends nothing: each
 * call the ComScore plug-in makes is logged under the tag "comScore" with what it was given.
 */
package com.comscore.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.TreeMap;

public class comScore {

    private static final String TAG = "comScore";

    private static void log(String call, Object value) {
        Log.i(TAG, value == null ? call : call + " " + value);
    }

    public static void setAppContext(Context context) {
        log("setAppContext", context.getPackageName());
    }

    public static void setCustomerC2(String customerC2) {
        log("setCustomerC2", customerC2);
    }

    public static void setPublisherSecret(String publisherSecret) {
        log("setPublisherSecret", publisherSecret);
    }

    public static void setAppName(String appName) {
        log("setAppName", appName);
    }

    public static void setLabels(HashMap<String, String> labels) {
        // Sorted, so the same labels always read the same.
        log("setLabels", new TreeMap<>(labels));
    }

    public static void setAutoStartEnabled(boolean enabled) {
        log("setAutoStartEnabled", enabled);
    }

    public static void start() {
        log("start", null);
    }

    public static void onEnterForeground() {
        log("onEnterForeground", null);
    }

    public static void onExitForeground() {
        log("onExitForeground", null);
    }

    public static void view(HashMap<String, String> labels) {
        // Sorted, so the same labels always read the same.
        log("view", new TreeMap<>(labels));
    }

    public static void hidden(HashMap<String, String> labels) {
        // Sorted, so the same labels always read the same.
        log("hidden", new TreeMap<>(labels));
    }
}
