/*
 * Stand-in for ConsumeResponseListener of the Google Play Billing Library, which can't be had here
 * (see BillingClient in this package).
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
