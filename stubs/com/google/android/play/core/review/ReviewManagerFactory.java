/*
 * Stand-in for Play in-app review, which no registry here serves: it writes
 * the request to the log, and the review flow completes as Play's does,
 * without telling whether a review was left.
 */
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
