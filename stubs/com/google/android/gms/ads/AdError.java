/*
 * Stand-in for Google Mobile Ads, an ad service that no registry here serves:
 * it initialises with no adapters, and no ad ever loads (no fill).
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "code=" + code + " message=" + message;
    }
}
