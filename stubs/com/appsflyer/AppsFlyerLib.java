/*
 * Stand-in for the AppsFlyer attribution SDK, which no registry here serves:
 * it writes what it is given to the log, sends nothing, and reports each
 * logged event as done.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debug) {
        Log.i(TAG, "debugLog " + debug);
    }

    public void init(String devKey, Object conversionListener, Context context) {
        Log.i(TAG, "init " + devKey);
    }

    public void enableTCFDataCollection(boolean enable) {
        Log.i(TAG, "TCF data collection " + enable);
    }

    public void start(Context context) {
        Log.i(TAG, "start");
    }

    public void setCustomerUserId(String userId) {
        Log.i(TAG, "customerUserId " + userId);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values,
                         AppsFlyerRequestListener listener) {
        Log.i(TAG, "logEvent " + eventName + " " + values);
        listener.onSuccess();
    }
}
