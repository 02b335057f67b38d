/*
 * Stand-in for Google Play Billing, which no registry here serves. The
 * connection works as the library's does; no purchase is ever made:
 * each billing flow ends with the user cancelling, and nothing is owned.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
