/*
 * Stand-in for the Facebook SDK (core, login, share, app events), which no
 * registry here serves: sign-in yields no account (cancelled), a share ends
 * cancelled, and app events are written to the log.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private Result() {
        }
    }
}
