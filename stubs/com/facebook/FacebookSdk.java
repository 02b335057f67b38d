/*
 * Stand-in for the Facebook SDK (core, login, share, app events), which no
 * registry here serves: sign-in yields no account (cancelled), a share ends
 * cancelled, and app events are written to the log.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize " + context.getPackageName());
    }
}
