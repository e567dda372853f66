/*
 * Drives a promo-code prize screen by talking to the API, a reCAPTCHA check and a view. setView
 * and setInventoryItem must be called first, because every other method reads the view and the
 * item. getUser loads the user and preselects their country. After that, the save methods update
 * the user's country or email, and the availability check decides whether the empty state is
 * shown. Redeeming gets a reCAPTCHA token, claims the item and marks the product consumed, which
 * changes what closing reports. Network work runs on the io scheduler, and results come back on
 * the Android main thread.
 */
package tv.sliver.android.features.promocode

import com.mukesh.countrypicker.Country
import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.UserPreferences

/**
 * Besides the API client and the stored user id, the only other dependency is safetyNetClient,
 * which is used solely by onRedeemClicked.
 */
class PromoCodePresenter @Inject constructor(
        val apiManager: APIManager,
        val userPreferences: UserPreferences,
        val safetyNetClient: SafetyNetClient
) : PromoCodeContract.UserActions {

    /**
     * Reading this before setView has run throws UninitializedPropertyAccessException, and the
     * same holds for inventoryItem.
     */
    private lateinit var view: PromoCodeContract.View
    private lateinit var inventoryItem: InventoryItem
    /**
     * Stays null until getUser succeeds. The save methods dereference it with !!, so they need a
     * loaded user.
     */
    private var user: User? = null

    /**
     * Becomes true only after a successful claim, so that onCloseClicked returns the item id with
     * a true flag.
     */
    public var productConsumed = false

    /**
     * Holds the display name first and the ISO code second. Only the code is written to the user.
     */
    private var selectedCountry: Pair<String, String>? = null

    private val disposables = CompositeDisposable()

    /**
     * The reCAPTCHA listeners run on this executor. It defaults to the main thread, so the view
     * calls inside them happen on the UI thread.
     */
    public var executor: Executor = TaskExecutors.MAIN_THREAD

    public override fun setInventoryItem(inventoryItem: InventoryItem) {
        this.inventoryItem = inventoryItem
    }

    public override fun setView(view: PromoCodeContract.View) {
        this.view = view
    }

    public override fun getUser() {
        // Does nothing when no user id is stored.
        userPreferences.getUserId()?.let { userId ->
            apiManager.userClient.getUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { user ->
                        this.user = user

                        // Preselects the user's stored country only when Country.getCountryByISO gives a result, so
                        // saving works without opening the picker.
                        user.country?.let { country ->
                            Country.getCountryByISO(country)?.let { countryInfo ->
                                selectedCountry = countryInfo.name to country
                            }
                        }

                        // Runs before the view update, so the empty state matches the country that
                        // was just loaded.
                        checkPrizeAvailability()

                        view.showUser(user)
                        view.showInventoryItem(inventoryItem)
                        view.hideProgress()
                    }, GeneralErrorHandler { error ->
                        view.hideProgress()
                    })
        }
    }

    public override fun onCloseClicked() {
        // Both a claim and a sellback lead to the same true result for this item id.
        if (productConsumed) {
            view.finishWithResult(this.inventoryItem.id, true)
        } else {
            view.finishWithResult()
        }
    }

    public override fun onRedeemClicked() {
        safetyNetClient.verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                ?.addOnSuccessListener(executor, OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse> { response ->
                    val userResponseToken = response.tokenResult
                    // An empty token skips the redeem without telling the user anything.
                    if (0 != userResponseToken.length) {
                        redeemPromoCode(userResponseToken)
                    }
                })
                ?.addOnFailureListener(executor, OnFailureListener {
                    // Passes 1 as the second argument, as every error snackbar in this class does.
                    // Success messages pass 0.
                    view.showSnackbar(R.string.error_generic, 1)
                })
    }

    public override fun onSaveCountryClicked() {
        if (null == selectedCountry) {
            view.showSnackbar(R.string.country_required, 1)
            return
        }

        view.showProgress()

        // The local user is changed before the request is sent. Because of this, the availability
        // check in the error branch still sees the newly selected country even though the save
        // failed.
        user?.country = selectedCountry?.second

        disposables.add(apiManager.userClient.updateUser(user!!.id, UserParser.buildUserUpdateRequest(user!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { user: User ->
                    this@PromoCodePresenter.user = user
                    // Re-checks availability against the country in the server's returned user.
                    checkPrizeAvailability()
                    view.hideProgress()

                    view.showSnackbar(R.string.country_updated, 0)
                }, GeneralErrorHandler { error ->
                    checkPrizeAvailability()
                    view.hideProgress()
                }))
    }

    public override fun onCountrySelected(countryName: String, countryCode: String) {
        view.dismissCountryPicker()
        // Only remembers the choice. Nothing is sent until onSaveCountryClicked runs.
        selectedCountry = Pair<String, String>(countryName, countryCode)
    }

    public override fun onSaveEmailClicked(email: String) {
        view.showProgress()
        // As with the country, the email is set on the local user first and then sent as a full
        // update request built from that user.
        user?.email = email

        disposables.add(apiManager.userClient.updateUser(user!!.id, UserParser.buildUserUpdateRequest(user!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { user: User ->
                    this@PromoCodePresenter.user = user
                    view.hideProgress()

                    view.showSnackbar(R.string.email_updated, 0)
                }, GeneralErrorHandler { error: ErrorResponse ->
                    view.hideProgress()
                }))
    }

    public override fun onCopyCodeClicked() {
        // Copy promo code, confirm with a toast and open the prize link if there is one
        if (this.inventoryItem.note != null) {
            // Safe to dereference with !! because of the null check just above.
            view.copyCode(this.inventoryItem.note!!)
            view.showToast(R.string.code_copied)

            // Opens the link only after the code has been copied, so the user can paste it on the
            // prize page.
            this.inventoryItem.prize?.link?.let { url ->
                view.openLink(url)
            }

        } else {
            // Shows an error when the item carries no note.
            view.showSnackbar(R.string.wtf_no_promo_code_but_empty_inventory_item, 1)
        }
    }

    public override fun onTransactionsClicked() {
        view.openTransactions()
    }

    public override fun onSellbackClicked() {
        view.showConfirmation()
    }

    public override fun onSellbackConfirmed() {
        view.showProgress()

        // Sells the item back by its id. The response body is ignored, and on success the screen
        // finishes with that id and a true flag.
        this.disposables.add(apiManager.gameClient.sellback(this.inventoryItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { _ ->
                    view.hideProgress()

                    view.showToast(R.string.sellback_success)
                    view.finishWithResult(inventoryItem.id, true)
                }, GeneralErrorHandler { error ->
                    view.hideProgress()
                }))
    }

    private fun redeemPromoCode(userResponseToken: String) {
        // Sends the reCAPTCHA token in the claim body. The parsing happens on the io thread,
        // before the switch to the main thread.
        disposables.add(apiManager.gameClient.claimInventoryItem(inventoryItem.id, GameParser.createPurchaseBody(userResponseToken))
                .subscribeOn(Schedulers.io())
                .map(GameParser.parseInventoryItem)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { inventoryItem: InventoryItem ->

                    // The claimed item keeps the prize of the original item
                    inventoryItem.prize = this@PromoCodePresenter.inventoryItem.prize
                    // Replaces the held item, so that close and copy now use the claimed item and
                    // its note.
                    this@PromoCodePresenter.inventoryItem = inventoryItem

                    this@PromoCodePresenter.view.showNote(inventoryItem)
                    // From here on, closing reports this item as consumed.
                    this@PromoCodePresenter.productConsumed = true
                    this@PromoCodePresenter.view.hideProgress()
                }, GeneralErrorHandler { error: ErrorResponse ->
                    view.hideProgress()
                }))
    }

    // The prize is available only in its included countries, or outside its excluded ones
    private fun checkPrizeAvailability() {
        // A non-empty include list wins, and the exclude list is consulted only when the include
        // list is null or empty. For example, with inclCountries ["US","CA"], a user in "DE" sees
        // the empty state. A user with no country also sees it under an include list, but is shown
        // the content when only an exclude list exists.
        if (inventoryItem.prize?.inclCountries?.isNotEmpty() == true) {
            inventoryItem.prize?.inclCountries?.let { inclCountries ->
                if (inclCountries.contains(user?.country)) {
                    view.hideEmptyState()
                } else {
                    view.showEmptyState()
                }
            }
        } else if (inventoryItem.prize?.exclCountries?.isNotEmpty() == true) {
            inventoryItem.prize?.exclCountries?.let { exclCountries ->
                if (exclCountries.contains(user?.country)) {
                    view.showEmptyState()
                } else {
                    view.hideEmptyState()
                }
            }
        } else {
            // Neither list restricts the prize, so it is treated as available everywhere.
            view.hideEmptyState()
        }
    }
}
