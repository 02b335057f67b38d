/*
 * Stand-in for Google Play Billing, which no registry here serves. The
 * connection works as the library's does; no purchase is ever made:
 * each billing flow ends with the user cancelling, and nothing is owned.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
