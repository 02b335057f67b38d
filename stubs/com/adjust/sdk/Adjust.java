/*
 * Stand-in for the Adjust attribution SDK, which no registry here serves:
 * it writes what it is given to the log and sends nothing.
 */
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
    static final String TAG = "Adjust";

    private Adjust() {
    }

    public static void initSdk(AdjustConfig config) {
        Log.i(TAG, "initSdk " + config);
    }

    public static void setExternalDeviceIdInDelay(String externalDeviceId) {
        Log.i(TAG, "externalDeviceId " + externalDeviceId);
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "trackEvent " + event);
    }
}
