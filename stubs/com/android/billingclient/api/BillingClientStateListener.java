/*
 * Stand-in for BillingClientStateListener of the Google Play Billing Library, which can't be had
 * here (see BillingClient in this package).
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
