/*
 * Runs a donation screen with two ways to pay: buying a Google Play product through BillingHelper,
 * or sending a tfuel amount as a channel action. Button clicks set either selectedProductId or
 * selectedAmount, and donate picks the path from which one is set. Purchases reported by the
 * billing listener are posted to the receiver's channel and consumed only after that post
 * succeeds. setView must come before any billing callback, and setReceiver must come before user
 * data arrives, because those paths dereference view and receiver directly.
 */
package tv.sliver.android.features.donate

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response
import java.security.InvalidParameterException
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.ChannelSettings
import tv.sliver.android.models.User
import tv.sliver.android.models.apiresponse.SubResponse
import tv.sliver.android.models.streamerroleconfig.StreamerRolesConfig
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.parser.ParsingHelper
import tv.sliver.android.utils.BillingHelper
import tv.sliver.android.utils.UserPreferences

class DonatePresenter @Inject constructor(
        private val apiManager: APIManager,
        private val userPreferences: UserPreferences,
        private val appDatabase: AppDatabase,
        private val billingHelper: BillingHelper
) : DonateContract.UserActions {

    private lateinit var lifecycleOwner: LifecycleOwner
    private var receiver: User? = null
    private var loadedUser: User? = null
    private lateinit var view: DonateContract.View
    private var selectedProductId: String? = null
    /**
     * Keyed by SKU id and null until onSkuDetailsReceived runs, so a product donation made before
     * that starts no billing flow.
     */
    private var skuDetailsById: Map<String, SkuDetails>? = null
    private var selectedButton: View? = null
    /**
     * Kept because the purchase arrives later through the listener, and sendPurchase attaches this
     * text as the note.
     */
    private var message: String? = null
    private var hasDonationGifts:Boolean = false
    /**
     * Holds the gift-loading and purchase-posting subscriptions.
     */
    private val disposables = CompositeDisposable()

    companion object {
        // With no button selected, donateWithAmount uses -1 as the amount, which fails the minimum
        // check.
        private const val INVALID_AMOUNT = -1
        // The amount is parsed from the entered text when donating
        private const val NO_VALUE = -2
    }

    /**
     * For example, onAmountButtonClicked(button, 50) stores 50, clearSelection stores NO_VALUE,
     * and a product click stores INVALID_AMOUNT.
     */
    private var selectedAmount = INVALID_AMOUNT

    inner class BillingListener : BillingHelper.Listener {
        override fun onSkuDetailsReceived(skuDetailsList: List<SkuDetails>) {
            // toMap keeps the last entry when two details share a SKU id.
            skuDetailsById = skuDetailsList.map { it.sku to it }.toMap()

            skuDetailsById?.let {
                view.setCCItemsPrice(it)
            }
        }

        override fun onPurchasesFailed() {
            view.hideProgress()
        }

        override fun onConsumeSucceeded() {
            view.showToast(R.string.donate_success)
            view.dismiss()
            view.hideProgress()
        }

        override fun onConsumeFailed() {
            view.showMessage(R.string.general_error, 1)
            view.hideProgress()
        }

        override fun onPurchasesUpdated2(purchases: List<Purchase>) {
            processPurchases(purchases)
        }
    }

    init {
        // Connects at construction time with the four donation products, which are the same four
        // that productIdForButton can return.
        billingHelper.connect(BillingListener(), listOf(
                BillingHelper.Product.DONATE_5,
                BillingHelper.Product.DONATE_10,
                BillingHelper.Product.DONATE_20,
                BillingHelper.Product.DONATE_100
        ))
    }

    private fun startSkuPurchase(skuId: String, message: String) {
        this.message = message
        // Until onSkuDetailsReceived has filled the map, or if the id has no details, no flow
        // starts and the progress is hidden again.
        if (skuDetailsById?.get(skuId) == null) view.hideProgress()
        skuDetailsById?.get(skuId)?.let { sku ->
            view.launchBillingFlow(billingHelper.billingClient, sku)
        }
    }

    private fun donateWithAmount(amountString: String?, message: String) {

        // Both the receiver and the database user are needed, the user for the tfuel balance
        // check.
        if (receiver == null || loadedUser == null) {
            return
        }

        try {

            // While NO_VALUE is set, the typed text is parsed on every donate. A null text gives
            // 0, which then fails the minimum check.
            val amount = if (selectedAmount == NO_VALUE) amountString?.toInt() ?: 0 else selectedAmount

            // For example, 5 shows the 10-tfuel minimum message, and 50 with a balance of 30 shows
            // the too-many message. Only 10 up to the balance is sent.
            if (amount < 10) {
                view.showMessage(R.string.donate_10_tfuel, 1)
                view.hideProgress()
            } else if (amount > loadedUser!!.tfuel) {
                view.showMessage(R.string.donate_too_many_tfuel, 1)
                view.hideProgress()
            } else {

                view.showProgress()
                apiManager.channelClient.postChannelAction(receiver!!.id, ChannelParser.sendDonation(receiver!!.id, amount, message))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Response<ResponseBody>> {

                            view.showToast(R.string.donate_success)
                            view.dismiss()

                        }, GeneralErrorHandler { view.hideProgress() })
            }
        } catch (e: NumberFormatException) {
            // toInt throws for text such as "12a", which ends up here instead of being sent.
            view.showMessage(R.string.donate_valid_number_tfuel, 1)
            view.hideProgress()
        }
    }


   private fun loadDonationGifts(){

       // Runs only when the receiver has an id. Gifts are keyed by productId so the view can match
       // them to the product buttons.
       receiver?.id?.let {
           disposables.add(apiManager.channelClient.getChannelSettings(it)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(Consumer<ChannelSettings> { settings ->
                      val gifts = settings.googlePlayDonationGifts?.map { gift -> gift.productId to gift }?.toMap()
                       if(gifts != null) {
                           view.setCCItemsInfo(gifts)
                       }

                   }, GeneralErrorHandler()))
       }


       }


    /**
     * Any view id other than the four donate buttons throws.
     */
    private fun productIdForButton(viewId: Int): String {
        return when(viewId) {
            R.id.donateCCItem1 -> BillingHelper.Product.DONATE_5.id
            R.id.donateCCItem2 -> BillingHelper.Product.DONATE_10.id
            R.id.donateCCItem3 -> BillingHelper.Product.DONATE_20.id
            R.id.donateCCItem4 -> BillingHelper.Product.DONATE_100.id
            else -> throw InvalidParameterException("viewId cannot be found")
        }
    }

    private fun processPurchases(purchases: List<Purchase>?) {
        view.showProgress()
        // A null or empty list leaves the progress shown and posts nothing.
        if (purchases?.isNotEmpty() == true) {
            for (purchase in purchases) {
                sendPurchase(purchase)
            }
        }
    }

    private fun sendPurchase(purchase: Purchase) {

        // Throws if setReceiver has not been called.
        val userId = receiver?.id!!

        disposables.add(
            apiManager.channelClient.postChannelAction(userId, ChannelParser.sendPurchase(purchase, "google_play_donation_gift", note = message))
                .subscribeOn(Schedulers.io())
                .map(SUB_RESPONSE_MAPPER)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Consuming only after the server accepted the purchase ties the purchase to a
                    // recorded donation. The outcome comes back through onConsumeSucceeded or
                    // onConsumeFailed.
                    billingHelper.consumePurchase(purchase)
                }, GeneralErrorHandler { view.hideProgress(); view.showMessage(R.string.general_error, 1) })
        )
    }

    /**
     * A parse failure inside map reaches the error handler, so consume is skipped and the general
     * error is shown.
     */
    private object SUB_RESPONSE_MAPPER : Function<Response<ResponseBody>, SubResponse> {
        override fun apply(it: Response<ResponseBody>): SubResponse {
            val responseBody = ParsingHelper.parseObjectBody(it)
            return ParsingHelper.gson.fromJson(responseBody.toString(), SubResponse::class.java)
        }
    }

    /**
     * Each non-null user emission updates the balance used by donateWithAmount and redraws the
     * transfer info. Null emissions are ignored.
     */
    fun observeUser() {
        val userLiveData = appDatabase.getUserDao().user

        userLiveData.observe(
                lifecycleOwner,
                Observer { loadedUser ->
                    loadedUser?.let {
                        this.loadedUser = it
                        view.hideProgress()
                        view.showTransferInfo(this.loadedUser!!, receiver!!)
                    }
                }
        )
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
        // Observation starts here, so the receiver should already be set.
        observeUser()
    }

    override fun setReceiver(user: User) {

       this.receiver = user

       // The roles config is stored as JSON in preferences. Gifts apply only when the receiver's
       // type is listed in donationGifts.
       val rolesConfig = Gson().fromJson(
           userPreferences.getString("streamer_roles_config"),
           StreamerRolesConfig::class.java
       )
       this.hasDonationGifts = rolesConfig.donationGifts.contains(user.type)

       if(hasDonationGifts) {
           loadDonationGifts()
       } else{
           // Receivers without gifts skip the settings request entirely.
           view.resetView()
       }
    }

    override fun setView(view: DonateContract.View) {
        this.view = view
    }

    fun refreshGiftVisibility(){
        view.showAmountInput(hasDonationGifts)
    }

    /**
     * Switches to typed-amount mode, so the next donate parses the entered text instead of using a
     * preset.
     */
    fun clearSelection(){
        selectedProductId = null
        selectedButton?.let { view.unselectButton(it) }
        view.showSuccess()
        selectedAmount = NO_VALUE
    }

    fun onProductButtonClicked(button: View) {

        // Cleared first, so that donate takes the product path while a product is selected, and
        // the amount path with -1 after deselecting.
        selectedAmount = INVALID_AMOUNT

        if (button.isSelected) {
            selectedButton = null
            selectedProductId = null
            view.unselectButton(button)
            // Deselecting drops the product, so the next donate goes to donateWithAmount.
            view.setExpanded(hasDonationGifts)
        } else {
            if (selectedButton != null) {
                // Only one button stays selected: the previous product or amount button is
                // unselected first.
                view.unselectButton(selectedButton!!)
            }

            selectedButton = button
            view.selectButton(button)
            view.showIdle()
            selectedProductId = productIdForButton(button.id)
        }
    }

    fun donate(amountString: String?, message: String) {
        view.showProgress()

        // A selected product takes precedence over any amount or typed text.
        if (selectedProductId != null) {
            startSkuPurchase(selectedProductId!!, message)
        } else {
            donateWithAmount(amountString, message)
        }
    }

    fun onAmountButtonClicked(button: View, amount: Int) {

        // An amount button always clears the product, so donate then uses the tfuel path.
        selectedProductId = null

        if (button.isSelected) {
            selectedButton = null
            view.unselectButton(button)
            if(hasDonationGifts)
                view.showForm()
            // After deselecting, the amount is -1 until another button or clearSelection sets it.
            selectedAmount = INVALID_AMOUNT
        } else {
            if (selectedButton != null) {
                view.unselectButton(selectedButton!!)
            }

            selectedButton = button
            view.selectButton(button)
            view.resetView()

            selectedAmount = amount
        }
    }
}
