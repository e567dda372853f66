/*
 * Wraps a Play Billing client for one screen. connect stores the listener and opens the
 * connection, and once setup reports OK it asks for details of the given products. Purchase
 * updates arrive through PurchaseUpdateListener, and consumePurchase reports its result back
 * through the same listener. The listener is only set in connect, so any callback before that is
 * dropped.
 */
package tv.sliver.android.utils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

class BillingHelper(billingClientBuilder: BillingClient.Builder) {

    /**
     * Each id is the product id sent to the store in the details query.
     */
    enum class Product(val id: String) {
        SUB("sub"),
        GIFT_SUB("gift_sub"),
        DONATE_5("donate_4_99"),
        DONATE_10("donate_9_99"),
        DONATE_20("donate_19_99"),
        DONATE_100("donate_99_99")
    }

    interface Listener {
        fun onSkuDetailsReceived(skuDetails: List<SkuDetails>)
        fun onPurchasesFailed()
        fun onConsumeSucceeded()
        fun onConsumeFailed()
        fun onPurchasesUpdated2(purchases: List<Purchase>)
    }

    /**
     * Null until connect; every callback goes through ?., so results that arrive with no listener
     * are dropped.
     */
    private var listener: Listener? = null
    val billingClient: BillingClient

    /**
     * The purchase listener and pending-purchase support must be set on the builder before build,
     * as the client is built only once here.
     */
    init {
        billingClient = billingClientBuilder.run {
            setListener(PurchaseUpdateListener())
            enablePendingPurchases()
            build()
        }
    }

    inner class PurchaseUpdateListener : PurchasesUpdatedListener {

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // An OK result with a null list calls nothing.
                purchases?.let {
                    listener?.onPurchasesUpdated2(it)
                }
            } else {
                listener?.onPurchasesFailed()
            }
        }
    }

    private fun querySkuDetails(skuIds: List<Product>) {
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams.newBuilder().apply {
                setSkusList(skuIds.map { it.id })
                // Every product passed in is queried as an in-app item, whatever its name.
                setType(BillingClient.SkuType.INAPP)
            }.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    billingResult: BillingResult,
                    skuDetailsList: MutableList<SkuDetails>?
                ) {
                    // A non-OK result or a null list produces no callback at all.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                        listener?.onSkuDetailsReceived(skuDetailsList)
                    }
                }
            })
    }

    fun consumePurchase(purchase: Purchase) {
        // Only unacknowledged purchases are consumed; for an acknowledged one nothing happens and
        // neither consume callback fires.
        if (!purchase.isAcknowledged) {
            billingClient.consumeAsync(
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            ) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    listener?.onConsumeSucceeded()
                } else {
                    listener?.onConsumeFailed()
                }
            }
        }
    }

    fun connect(listener: Listener, skuIds: List<Product>) {
        this.listener = listener
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Product details are requested only after a successful setup; a failed setup
                // leaves the listener uncalled.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails(skuIds)
                }
            }
        })
    }
}
