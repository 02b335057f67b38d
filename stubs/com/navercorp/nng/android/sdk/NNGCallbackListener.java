/*
 * Stand-in for Naver's game community SDK (the lounge), which no registry here
 * serves: each call is written to the log and no lounge is shown.
 */
package com.navercorp.nng.android.sdk;

public interface NNGCallbackListener {
    void onSdkDidLoaded();

    void onSdkDidUnloaded();

    void onCallInGameMenuCode(String inGameMenuCode);
}
