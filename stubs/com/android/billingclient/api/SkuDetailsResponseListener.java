/*
 * Stand-in for SkuDetailsResponseListener of the Google Play Billing Library, which can't be had
 * here (see BillingClient in this package).
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
