package tv.sliver.android.features.buysub

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import d.a.a0.a_2
import d.a.b0.f_2
import d.a.b0.n
import g.e0
import java.util.HashMap
import javax.inject.Inject
import retrofit2.Response
import tv.sliver.android.R
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.SubPrice
import tv.sliver.android.models.User
import tv.sliver.android.models.UserSub
import tv.sliver.android.models.apiresponse.SubResponse
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.parser.ParsingHelper
import tv.sliver.android.utils.BillingHelper
import tv.sliver.android.utils.UserPreferences

/**
 * Buys a channel subscription with tfuel or through Google Play. view, channel and lifecycleOwner
 * are lateinit, so setView, setChannel and setLifecycleOwner must run before the other methods.
 */
class BuySubPresenter
@Inject
constructor(
        private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val appDatabase: AppDatabase,
        private val billingHelper: BillingHelper
) : BuySubContract.UserActions {
    private var user: User? = null
    private var skuDetails: SkuDetails? = null
    private var subResponse: SubResponse? = null
    private var subPrice: SubPrice? = null
    private var subBadges: HashMap<Int, String>? = null

    private val disposables = a_2()

    private lateinit var view: BuySubContract.View
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var channel: User
    private var paymentMethod: PaymentMethod = PaymentMethod.TFUEL

    enum class PaymentMethod {
        TFUEL, CC
    }

    init {
        billingHelper.connect(BillingListener(), listOf(BillingHelper.Product.SUB))
    }

    inner class BillingListener : BillingHelper.Listener {
        override fun onSkuDetailsLoaded(skuDetailsList: List<SkuDetails>) {
            for (skuDetails in skuDetailsList) {
                // Only the SUB product is kept, and the first match wins. Its price is the store's
                // formatted string.
                if (skuDetails.sku == BillingHelper.Product.SUB.id) {
                    this@BuySubPresenter.skuDetails = skuDetails
                    view.showPrice(skuDetails.price)
                    break
                }
            }
        }

        override fun onPurchaseCancelled() {
            view.hideProcessing()
        }

        override fun onPurchaseConsumed() {
            view.hideProcessing()

            // subResponse is set once the server accepts the Google Play purchase. If it is still
            // null, the count falls back to 0.
            val subCount = subResponse?.channelSub?.count ?: 0
            val badge = UserSub.getUserBadge(subCount, subBadges).orEmpty()
            view.showBadge(badge, channel.username.orEmpty())
        }

        override fun onPurchaseError() {
            view.hideProcessing()
            view.showErrorText("Failure")
        }

        override fun onPurchasesUpdated2(purchases: List<Purchase>) {
            processPurchases(purchases)
        }
    }

    private fun processPurchases(purchases: List<Purchase>?) {
        // Null or empty lists are ignored. Each purchase is sent to the server on its own.
        if (purchases == null || purchases.isEmpty()) return

        for (purchase in purchases) {
            sendGooglePlayPurchase(purchase)
        }
    }

    private fun purchaseWithTfuel() {
        // Local copies let the null checks below smart-cast these mutable fields.
        val user = user
        val subPrice = subPrice

        if (user == null) {
            view.hideProcessing()
            view.showErrorMessageRes(R.string.login_required)
        } else if (subPrice == null) {
            view.hideProcessing()
            view.showErrorMessageRes(R.string.subscribe_failure)
        } else if (user.tfuel < subPrice.tfuel) {
            view.hideProcessing()
            view.showErrorMessageRes(R.string.insufficient_tfuel)
        } else {
            disposables.b(
                    apiManager.channelClient
                            .postChannelAction(channel.id, ChannelParser.sendSubscribe())
                            .o(d.a.h0.a_2.b())
                            .h(SubResponseParser)
                            .i(d.a.z.b.a_2.a())
                            .m(f_2 { response ->
                                val subCount = response.channelSub?.count ?: 0
                                // The badge comes from the count the server returns. A missing
                                // channelSub counts as 0.
                                val badge = UserSub.getUserBadge(subCount, subBadges).orEmpty()

                                view.showBadge(badge, channel.username.orEmpty())
                            }, GeneralErrorHandler({ response ->
                                view.hideProcessing()
                                // Uses a fixed text when the server error has no message.
                                val errorText = response?.errorMessage ?: "Failure"
                                view.showErrorText(errorText)
                            }))
            )
        }
    }

    // Registers the Google Play purchase with the server, then consumes it locally
    private fun sendGooglePlayPurchase(purchase: Purchase) {
        disposables.b(
                apiManager.channelClient
                        .postChannelAction(channel.id,
                                ChannelParser.sendPurchase(purchase, "google_play_subscribe"))
                        .o(d.a.h0.a_2.b())
                        .h(ChannelSubResponseParser)
                        .i(d.a.z.b.a_2.a())
                        .m(f_2 { response ->
                            billingHelper.consumePurchase(purchase)

                            // Kept for onPurchaseConsumed, which builds the badge from its
                            // channelSub count.
                            subResponse = response
                        }, GeneralErrorHandler({ response ->
                    val errorMessage = response?.errorMessage ?: "Failure"
                    view.showErrorText(errorMessage)
                }))
        )
    }

    override fun getBadgesList() {
        disposables.b(
                apiManager.channelClient
                        .getChannelSettings(channel.id)
                        .o(d.a.h0.a_2.b())
                        .i(d.a.z.b.a_2.a())
                        .m(f_2 {
                            view.setSubBadges(it.subBadges)
                            // Stored so post-purchase badge lookups use the same map the view
                            // shows. Until this returns, lookups get null.
                            subBadges = it.subBadges
                        }, GeneralErrorHandler())
        )
    }

    override fun getSubPrice() {
        disposables.b(
                apiManager.channelClient
                        .getSubPrice()
                        .o(d.a.h0.a_2.b())
                        .i(d.a.z.b.a_2.a())
                        .m(f_2 {
                            subPrice = it
                            // toInt drops the fraction, so a price of 12.9 shows as 12.
                            view.setTfuelPrice(it.tfuel.toInt())

                            // switch to credit card payments if user doesn't
                            // have enough tfuel
                            if ((user?.tfuel ?: 0f) < it.tfuel) {
                                // A user not yet loaded counts as 0 tfuel, so any positive price
                                // switches to CC.
                                setPaymentMethod(PaymentMethod.CC)
                            }
                        }, GeneralErrorHandler())
        )
    }

    override fun getSubStatus() {
        // Without a stored user id, no status is fetched.
        val userId = userPreferences.getUserId() ?: return

        disposables.b(
                apiManager.userClient
                        .getUserSub(userId, channel.id)
                        .o(d.a.h0.a_2.b())
                        .i(d.a.z.b.a_2.a())
                        .m(f_2 {
                            // Only the exact "active" status marks the user as subscribed. Other
                            // values change nothing, and errors are ignored.
                            if (it.subscriptionStatus == "active") {
                                view.showSubscribed()
                            }
                        }, GeneralErrorHandler(IgnoreErrorHandler))
        )
    }

    fun observeUser() {
        appDatabase.userDao()
                .getUser()
                .observe(
                        lifecycleOwner,
                        Observer { user ->
                            if (user != null) {
                                this@BuySubPresenter.user = user
                                view.showUser(user)
                            }
                        }
                )
    }

    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        // The view is updated together with the field, so the shown method matches what
        // onBuyClicked uses.
        this.paymentMethod = paymentMethod
        when (paymentMethod) {
            PaymentMethod.TFUEL -> view.showTfuelPayment()
            PaymentMethod.CC -> view.showCreditCardPayment()
        }
    }

    fun showChannel() {
        view.showChannelInfo(channel)
    }

    fun dispose() {
        disposables.d()
    }

    fun onBuyClicked() {
        view.showProcessing()
        when (paymentMethod) {
            PaymentMethod.TFUEL -> purchaseWithTfuel()
            // Card payment goes through Google Play with the SUB details loaded at connect. The
            // result reaches the server through onPurchasesUpdated.
            PaymentMethod.CC -> skuDetails?.let {
                view.launchBillingFlow(billingHelper.billingClient, it)
            }
        }
    }

    override fun setChannel(channel: User) {
        this.channel = channel
        view.bindChannel(channel)
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        // Observation starts as soon as the owner is set, so setView must already have run.
        observeUser()
    }

    override fun setView(view: BuySubContract.View) {
        this.view = view
    }

    private object SubResponseParser : n<Response<e0>, SubResponse> {
        override fun apply(it: Response<e0>): SubResponse {
            val objectBody = ParsingHelper.parseObjectBody(it)
            return ParsingHelper.gson.fromJson(objectBody.toString(), SubResponse::class.java)
        }
    }

    // Parses exactly as SubResponseParser does.
    private object ChannelSubResponseParser : n<Response<e0>, SubResponse> {
        override fun apply(it: Response<e0>): SubResponse {
            val objectBody = ParsingHelper.parseObjectBody(it)
            return ParsingHelper.gson.fromJson(objectBody.toString(), SubResponse::class.java)
        }
    }

    // Lets a failed status lookup pass without any message.
    private object IgnoreErrorHandler : Function1<ErrorResponse?, Unit> {
        override fun invoke(response: ErrorResponse?) {}
    }
}
