/*
 * Stand-in for Purchase of the Google Play Billing Library, which can't be had here (see
 * BillingClient in this package). Like the library's, it is read from the store's purchase JSON;
 * the stand-in client never reports one, so only a test's own call can make a purchase.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final JSONObject parsedJson;

    /**
     * The signature is dropped; the library keeps it for getSignature.
     */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.parsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getPurchaseToken() {
        return parsedJson.optString("token", parsedJson.optString("purchaseToken"));
    }

    public boolean isAcknowledged() {
        return parsedJson.optBoolean("acknowledged", true);
    }
}
