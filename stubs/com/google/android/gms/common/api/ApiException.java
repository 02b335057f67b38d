/*
 * Stand-in for Google Sign-In, a sign-in service that no registry here
 * serves: every sign-in ends cancelled and yields no account.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
