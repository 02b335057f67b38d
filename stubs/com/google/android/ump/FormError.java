/*
 * Stand-in for Google's User Messaging Platform (ad consent), which no
 * registry here serves: no consent form is required in this host, so ads
 * may be requested and no privacy options are needed.
 */
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
