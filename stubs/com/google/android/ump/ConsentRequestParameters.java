/*
 * Stand-in for Google's User Messaging Platform (ad consent), which no
 * registry here serves: no consent form is required in this host, so ads
 * may be requested and no privacy options are needed.
 */
package com.google.android.ump;

public final class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
