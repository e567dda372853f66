/*
 * Runs the subscription purchase for one channel, paid either with tfuel through a server channel
 * action or by card through Google Play billing. The constructor connects BillingHelper at once.
 * Its listener stores the SUB product details, and it forwards card purchases to the server, which
 * are then consumed; a successful consume shows the earned badge. The view, channel and lifecycle
 * owner are lateinit, so setView, setChannel and setLifecycleOwner must run before any loader or
 * buy action. The network subscriptions collect in disposables until dispose.
 */
package tv.sliver.android.features.buysub

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okhttp3.ResponseBody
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

class BuySubPresenter
@Inject
constructor(
        private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val appDatabase: AppDatabase,
        private val billingHelper: BillingHelper
) : BuySubContract.UserActions {
    // Latest non-null user from the local database via observeUser; while null, purchaseWithTfuel
    // reports login_required.
    private var user: User? = null
    // Null until billing reports the SUB product; while null, a card buy launches nothing.
    private var skuDetails: SkuDetails? = null
    // Set only after the server accepts a Google Play purchase; onConsumeSucceeded falls back to a
    // count of 0 while it is null.
    private var subResponse: SubResponse? = null
    private var subPrice: SubPrice? = null
    // Badge names keyed by Int, filled by getBadgesList and passed with a sub count to
    // UserSub.getUserBadge.
    private var subBadges: HashMap<Int, String>? = null

    private val disposables = CompositeDisposable()

    private lateinit var view: BuySubContract.View
    private lateinit var lifecycleOwner: LifecycleOwner
    private lateinit var channel: User
    // Starts as TFUEL; getSubPrice may switch it to CC, and onBuyClicked reads it.
    private var paymentMethod: PaymentMethod = PaymentMethod.TFUEL

    enum class PaymentMethod {
        TFUEL, CC
    }

    // Connects once per presenter and requests only the SUB product.
    init {
        billingHelper.connect(BillingListener(), listOf(BillingHelper.Product.SUB))
    }

    inner class BillingListener : BillingHelper.Listener {
        override fun onSkuDetailsReceived(skuDetailsList: List<SkuDetails>) {
            for (skuDetails in skuDetailsList) {
                // Takes the first entry whose sku matches the SUB id; break ignores any later
                // matches.
                if (skuDetails.sku == BillingHelper.Product.SUB.id) {
                    this@BuySubPresenter.skuDetails = skuDetails
                    view.showPrice(skuDetails.price)
                    break
                }
            }
        }

        override fun onPurchasesFailed() {
            view.hideProcessing()
        }

        override fun onConsumeSucceeded() {
            view.hideProcessing()

            // Example: if the server reported a count of 3, the badge for 3 is looked up in
            // subBadges. With no stored response, 0 is used, and a null badge becomes an empty
            // string.
            val subCount = subResponse?.channelSub?.count ?: 0
            val badge = UserSub.getUserBadge(subCount, subBadges).orEmpty()
            view.showBadge(badge, channel.username.orEmpty())
        }

        override fun onConsumeFailed() {
            view.hideProcessing()
            view.showErrorText("Failure")
        }

        override fun onPurchasesUpdated2(purchases: List<Purchase>) {
            processPurchases(purchases)
        }
    }

    private fun processPurchases(purchases: List<Purchase>?) {
        // A null or empty list returns without sending any request.
        if (purchases == null || purchases.isEmpty()) return

        for (purchase in purchases) {
            sendGooglePlayPurchase(purchase)
        }
    }

    private fun purchaseWithTfuel() {
        // Local copies let the null checks smart-cast properties that callbacks can reassign.
        val user = user
        val subPrice = subPrice

        // Checks run in order: logged in, price loaded, enough tfuel. Example: user.tfuel 40
        // against a price of 50 gives insufficient_tfuel, and no request is sent.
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
            // On success the count in the server response picks the badge; on error the processing
            // state is hidden and the server message, or "Failure", is shown.
            disposables.add(
                    apiManager.channelClient
                            .postChannelAction(channel.id, ChannelParser.sendSubscribe())
                            .subscribeOn(Schedulers.io())
                            .map(SubResponseParser)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Consumer { response ->
                                val subCount = response.channelSub?.count ?: 0
                                val badge = UserSub.getUserBadge(subCount, subBadges).orEmpty()

                                view.showBadge(badge, channel.username.orEmpty())
                            }, GeneralErrorHandler({ response ->
                                view.hideProcessing()
                                val errorText = response?.errorMessage ?: "Failure"
                                view.showErrorText(errorText)
                            }))
            )
        }
    }

    // Registers the Google Play purchase with the server, then consumes it locally
    private fun sendGooglePlayPurchase(purchase: Purchase) {
        disposables.add(
                apiManager.channelClient
                        .postChannelAction(channel.id,
                                ChannelParser.sendPurchase(purchase, "google_play_subscribe"))
                        .subscribeOn(Schedulers.io())
                        .map(ChannelSubResponseParser)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { response ->
                            billingHelper.consumePurchase(purchase)

                            // Kept for onConsumeSucceeded, which builds the badge from its
                            // channelSub count.
                            subResponse = response
                        }, GeneralErrorHandler({ response ->
                    view.hideProcessing()
                    val errorMessage = response?.errorMessage ?: "Failure"
                    view.showErrorText(errorMessage)
                }))
        )
    }

    // Loads channel settings; the badge map is both shown and kept for later badge lookups after
    // purchases.
    override fun getBadgesList() {
        disposables.add(
                apiManager.channelClient
                        .getChannelSettings(channel.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            view.setSubBadges(it.subBadges)
                            subBadges = it.subBadges
                        }, GeneralErrorHandler())
        )
    }

    // Stores the price that purchaseWithTfuel checks against.
    override fun getSubPrice() {
        disposables.add(
                apiManager.channelClient
                        .getSubPrice()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            subPrice = it
                            // toInt truncates, so a price of 12.9 shows as 12.
                            view.setTfuelPrice(it.tfuel.toInt())

                            // switch to credit card payments if user doesn't
                            // have enough tfuel
                            if ((user?.tfuel ?: 0f) < it.tfuel) {
                                setPaymentMethod(PaymentMethod.CC)
                            }
                        }, GeneralErrorHandler())
        )
    }

    // Returns silently when no user id is stored; only the status "active" shows subscribed, and
    // errors are dropped through IgnoreErrorHandler.
    override fun getSubStatus() {
        val userId = userPreferences.getUserId() ?: return

        disposables.add(
                apiManager.userClient
                        .getUserSub(userId, channel.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            if (it.subscriptionStatus == "active") {
                                view.showSubscribed()
                            }
                        }, GeneralErrorHandler(IgnoreErrorHandler))
        )
    }

    // The observation is bound to lifecycleOwner; null emissions are skipped, so user keeps its
    // previous value.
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

    // Updates both the stored method used by onBuyClicked and the visible payment section.
    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod
        when (paymentMethod) {
            PaymentMethod.TFUEL -> view.showTfuelPayment()
            PaymentMethod.CC -> view.showCreditCardPayment()
        }
    }

    fun openGiftSub() {
        view.openGiftSub(channel)
    }

    // clear leaves the CompositeDisposable usable, so later loads can still add to it.
    fun dispose() {
        disposables.clear()
    }

    fun onBuyClicked() {
        // Processing is shown before branching; the tfuel checks and the request error handlers
        // hide it again.
        view.showProcessing()
        when (paymentMethod) {
            PaymentMethod.TFUEL -> purchaseWithTfuel()
            // Card payment goes through Google Play with the SUB details loaded at connect. The
            // result reaches the server through onPurchasesUpdated2.
            PaymentMethod.CC -> skuDetails?.let {
                view.launchBillingFlow(billingHelper.billingClient, it)
            }
        }
    }

    // The view must already be set, since it is called at once.
    override fun setChannel(channel: User) {
        this.channel = channel
        view.showStreamer(channel)
    }

    // Observation starts here, so the lifecycle owner has to be set before the user can appear.
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        observeUser()
    }

    override fun setView(view: BuySubContract.View) {
        this.view = view
    }

    // Parses the body through ParsingHelper into a JSON object, then Gson maps it to SubResponse;
    // this runs on the io scheduler because map sits before observeOn.
    private object SubResponseParser : Function<Response<ResponseBody>, SubResponse> {
        override fun apply(it: Response<ResponseBody>): SubResponse {
            val objectBody = ParsingHelper.parseObjectBody(it)
            return ParsingHelper.gson.fromJson(objectBody.toString(), SubResponse::class.java)
        }
    }

    private object ChannelSubResponseParser : Function<Response<ResponseBody>, SubResponse> {
        override fun apply(it: Response<ResponseBody>): SubResponse {
            val objectBody = ParsingHelper.parseObjectBody(it)
            return ParsingHelper.gson.fromJson(objectBody.toString(), SubResponse::class.java)
        }
    }

    // No-op callback for GeneralErrorHandler when a failure should show nothing.
    private object IgnoreErrorHandler : Function1<ErrorResponse?, Unit> {
        override fun invoke(response: ErrorResponse?) {}
    }
}
