/*
 * Stand-in for Naver's game community SDK (the lounge), which no registry here
 * serves: each call is written to the log and no lounge is shown.
 */
package com.navercorp.nng.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * Each call here only writes to the log: unlike Naver's game SDK, no lounge opens, and the
 * listener given to setSdkLoadListener is never called.
 */
public final class NNGLink {
    private static final String TAG = "NNGLink";

    private NNGLink() {
    }

    public static void initModule(Context context, String loungeId, String clientId, String clientSecret) {
        Log.i(TAG, "initModule " + loungeId + " " + clientId);
    }

    public static void enableScreenShotDetector(boolean enable) {
        Log.i(TAG, "screenShotDetector " + enable);
    }

    public static void setSdkLoadListener(NNGCallbackListener listener) {
        Log.i(TAG, "sdkLoadListener set");
    }

    public static void startHome(Activity activity) {
        Log.i(TAG, "startHome");
    }

    public static void finishSdk() {
        Log.i(TAG, "finishSdk");
    }

    public static void startSorry(Activity activity) {
        Log.i(TAG, "startSorry");
    }

    public static void startBoard(Activity activity, int boardId) {
        Log.i(TAG, "startBoard " + boardId);
    }

    public static void startFeed(Activity activity, long feedId, boolean isTempFeedId) {
        Log.i(TAG, "startFeed " + feedId + " " + isTempFeedId);
    }

    public static String getCountryCode(Activity activity) {
        return Locale.getDefault().getCountry();
    }
}
