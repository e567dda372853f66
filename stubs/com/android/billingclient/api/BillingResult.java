/*
 * Stand-in for BillingResult of the Google Play Billing Library, which can't be had here (see
 * BillingClient in this package).
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
