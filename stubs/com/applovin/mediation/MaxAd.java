/*
 * Stand-in for AppLovin MAX, an ad service that no registry here serves:
 * it initialises, and no ad ever loads (no fill).
 */
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();

    String getCreativeId();

    String getNetworkPlacement();

    String getRevenuePrecision();

    String getPlacement();

    Object getWaterfall();
}
