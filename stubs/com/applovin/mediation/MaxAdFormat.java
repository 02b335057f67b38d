/*
 * Stand-in for AppLovin MAX, an ad service that no registry here serves:
 * it initialises, and no ad ever loads (no fill).
 */
package com.applovin.mediation;

public final class MaxAdFormat {
    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
