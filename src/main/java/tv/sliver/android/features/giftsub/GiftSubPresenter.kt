/*
 * Drives a gift-subscription screen. It loads the channel's viewers and the subscription price,
 * follows the signed-in user from the local database, and sends a gift paid either from the user's
 * tfuel balance or through a Play Billing purchase. The view, channel and lifecycle owner come in
 * through setters and must be set, view first, before the other calls, since almost every path
 * ends in a view callback. A card payment has two legs: confirmGift starts the purchase with the
 * stored SkuDetails, then BillingListener gets the purchase and submitPurchase reports it to the
 * server before consuming it.
 */
package tv.sliver.android.features.giftsub

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.utils.BillingHelper
import tv.sliver.android.utils.UserPreferences

class GiftSubPresenter @Inject
constructor(private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val appDatabase: AppDatabase,
        private val billingHelper: BillingHelper) : GiftSubContract.UserActions {

    private lateinit var view: GiftSubContract.View

    private lateinit var channel: User

    private lateinit var lifecycleOwner: LifecycleOwner

    private var currentUser: User? = null

    private var recipient: User? = null

    // Filled by BillingListener when the gift product's details arrive; until then, card payment
    // in confirmGift starts nothing.
    private var skuDetails: SkuDetails? = null

    // Null until getChannelUserList succeeds, so showUserList does nothing before then.
    private var channelUsers: List<User>? = null

    private val disposables = CompositeDisposable()

    private var paymentMethod: PaymentMethod = PaymentMethod.TFUEL

    init {
        // Billing connects while the presenter is being built, so listener callbacks rely on
        // setView having been called by the time they arrive.
        val billingListener = BillingListener()

        billingHelper.connect(billingListener, listOf(BillingHelper.Product.GIFT_SUB))
    }

    private fun handlePurchases(purchases: List<Purchase>?) {
        // Runs only for a non-null, non-empty list, then submits every purchase in it, not just
        // the first.
        purchases?.firstOrNull()?.let {
            for (purchase in purchases) {
                submitPurchase(purchase)
            }
        }
    }

    private fun sendTfuelGift(recipientId: String) {
        // Tfuel gift is a single channel action naming the recipient; failure hides loading and
        // shows the server's message or a generic one.
        disposables.add(apiManager.channelClient.postChannelAction(channel.id, ChannelParser.sendGiftSub(recipientId))
                .subscribeOn(Schedulers.io())
                .map(SubResponseMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { subResponse -> view.showPurchaseSuccess() }, GeneralErrorHandler { errorResponse ->
                    view.hideLoading()
                    view.showMessage(errorResponse?.errorMessage ?: "Failure")
                }))
    }

    private fun submitPurchase(purchase: Purchase) {
        // Reports a completed Play purchase for the selected recipient, which must be non-null
        // here. The purchase is consumed only after the server accepts it, so a failed report
        // leaves it unconsumed.
        disposables.add(apiManager.channelClient.postChannelAction(channel.id, ChannelParser.sendPurchase(purchase, "google_play_gift_sub", recipient!!.id))
                .subscribeOn(Schedulers.io())
                .map(SubResponseMapperAlt)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { subResponse ->
                            billingHelper.consumePurchase(purchase)
                            view.showPurchaseSuccess()
                        },
                        GeneralErrorHandler { errorResponse ->
                            view.hideLoading()
                            view.showMessage(errorResponse?.errorMessage ?: "Failure")
                        }))
    }

    override fun setChannel(channel: User) {
        this.channel = channel

        view.showStreamer(channel)
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner

        observeCurrentUser()
    }

    override fun setView(view: GiftSubContract.View) {
        this.view = view
    }

    override fun getChannelUserList() {
        disposables.add(apiManager.channelClient.getChannelUserList(channel.id)
                .subscribeOn(Schedulers.io())
                .map { responseUserList -> responseUserList.filter { channelUser -> channelUser.id != currentUser?.id }.sortedBy { it.username } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { channelUserList -> channelUsers = channelUserList }, GeneralErrorHandler())
        )
    }

    override fun getSubPrice() {
        disposables.add(apiManager.channelClient.getSubPrice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { subPrice ->
                    view.setTfuelPrice(subPrice.tfuel.toInt())
                    // A missing user counts as zero tfuel. Example: balance 5 against price 10
                    // switches to card; equal amounts keep tfuel. toInt shows 9.7 as 9.
                    if ((currentUser?.tfuel ?: 0f) < subPrice.tfuel) setPaymentMethod(PaymentMethod.CC)
                }, GeneralErrorHandler())
        )
    }

    fun observeCurrentUser() {
        val currentUserLiveData = appDatabase.userDao().currentUser

        // Needs lifecycleOwner set first; null emissions are skipped, and each user emitted also
        // hides the loading indicator.
        currentUserLiveData.observe(lifecycleOwner, Observer {
            it?.let {
                currentUser = it
                view.onUserPicked(it)
                view.hideLoading()
            }
        })
    }

    fun setPaymentMethod(paymentMethod: PaymentMethod) {
        this.paymentMethod = paymentMethod

        when (paymentMethod) {
            PaymentMethod.TFUEL -> view.showTfuelSelected()
            PaymentMethod.CC -> view.showCreditCardSelected()
        }
    }

    fun showUserList() {
        channelUsers?.let {
            view.showUserSearch(it)
        }
    }

    fun confirmGift() {
        view.showLoading()

        // Loading is shown before the recipient check, so the no-recipient branch must hide it
        // again. For card payment the result returns through BillingListener.
        recipient?.let {
            when (paymentMethod) {
                PaymentMethod.TFUEL -> sendTfuelGift(it.id)
                PaymentMethod.CC -> if (skuDetails != null) view.startPurchase(billingHelper.billingClient, skuDetails!!)
            }
        } ?: run {
            view.hideLoading()
            view.showSelectUserError()
        }
    }

    fun clearCurrentUser() {
        recipient = null
        view.showEmptyState()
    }

    fun selectRecipient(recipient: User) {
        this.recipient = recipient
        view.showChannelInfo(recipient)
    }

    enum class PaymentMethod {
        TFUEL, CC
    }

    inner class BillingListener : BillingHelper.Listener {

        override fun onSkuDetailsReceived(skuDetailsList: List<SkuDetails>) {
            for (details in skuDetailsList) {
                // Keeps the first entry matching the gift product and stops; these details are
                // what confirmGift later hands to the view.
                if (details.sku != BillingHelper.Product.GIFT_SUB.id) continue

                skuDetails = details
                view.showSubPrice(details.price)
                break
            }
        }

        override fun onPurchasesUpdated2(purchases: List<Purchase>) {
            // Second leg of a card payment; each purchase goes on to submitPurchase.
            handlePurchases(purchases)
        }

        override fun onPurchasesFailed() {
            view.hideLoading()
        }

        override fun onConsumeSucceeded() {
            view.showPurchaseSuccess()
        }

        override fun onConsumeFailed() {

        }
    }
}
