/*
 * Stand-in for PurchasesUpdatedListener of the Google Play Billing Library, which can't be had
 * here (see BillingClient in this package).
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
