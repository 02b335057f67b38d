/*
 * Stand-in for AppLovin MAX, an ad service that no registry here serves:
 * it initialises, and no ad ever loads (no fill).
 */
package com.applovin.sdk;

import android.util.Log;

public final class AppLovinSdkSettings {
    AppLovinSdkSettings() {
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.i("AppLovin", "userIdentifier " + userIdentifier);
    }
}
