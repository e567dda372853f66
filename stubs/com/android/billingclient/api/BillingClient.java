/*
 * Stand-in for the Google Play Billing Library (com.android.billingclient:billing), which can't be
 * had here: there is no Play Store on this machine. It holds only the members the app calls and
 * answers "unpaid": setup reports BILLING_UNAVAILABLE, no product details are found, a billing flow
 * ends with BILLING_UNAVAILABLE and no purchases, and nothing can be consumed.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

public class BillingClient {

    public @interface BillingResponseCode {
        int OK = 0;
        int BILLING_UNAVAILABLE = 3;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Called at once, on the caller's thread, with BILLING_UNAVAILABLE; the library reports
        // setup later, after it binds to the Play service.
        listener.onBillingSetupFinished(unavailable());
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(unavailable(), null);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = unavailable();
        // The purchases listener runs before this method returns, with no purchases; the library
        // calls it only once the purchase screen has closed.
        purchasesUpdatedListener.onPurchasesUpdated(result, null);
        return result;
    }

    public void consumeAsync(ConsumeParams consumeParams, ConsumeResponseListener listener) {
        listener.onConsumeResponse(unavailable(), consumeParams.getPurchaseToken());
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchasesEnabled = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(listener);
        }
    }
}
