/*
 * Stand-in for the Facebook SDK (core, login, share, app events), which no
 * registry here serves: sign-in yields no account (cancelled), a share ends
 * cancelled, and app events are written to the log.
 */
package com.facebook;

import android.content.Intent;

public final class CallbackManager {
    private CallbackManager() {
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
