/*
 * Stand-in for SkuDetails of the Google Play Billing Library, which can't be had here (see
 * BillingClient in this package). Like the library's, it is read from the store's JSON; the
 * stand-in client never hands one out, so only a test's own call can make one.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject parsedJson;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this.parsedJson = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return parsedJson.optString("productId");
    }

    public String getPrice() {
        return parsedJson.optString("price");
    }
}
