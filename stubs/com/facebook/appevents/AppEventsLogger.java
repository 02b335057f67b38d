/*
 * Stand-in for the Facebook SDK (core, login, share, app events), which no
 * registry here serves: sign-in yields no account (cancelled), a share ends
 * cancelled, and app events are written to the log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("Facebook", "logEvent " + eventName + " " + parameters);
    }
}
