/*
 * Stand-in for Google Mobile Ads, an ad service that no registry here serves:
 * it initialises with no adapters, and no ad ever loads (no fill).
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
