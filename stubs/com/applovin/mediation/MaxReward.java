/*
 * Stand-in for AppLovin MAX, an ad service that no registry here serves:
 * it initialises, and no ad ever loads (no fill).
 */
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
