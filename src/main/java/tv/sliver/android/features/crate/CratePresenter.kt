/*
 * Drives a crate screen by working out what to show from an id or prize passed in, loading the
 * crate's prizes from the game API and padding them into a long repeating list for a carousel. It
 * also routes purchase, claim and sellback actions to the view. A purchase goes beginPurchase,
 * then verifyRecaptcha, purchaseCrate, onPurchaseResult and claimInventoryItem, which asks the
 * view to animate the carousel to the won prize. Network calls subscribe on the io scheduler,
 * deliver on the main thread and are collected in one CompositeDisposable. setView must run before
 * any action, since the callbacks write to the view, and the shared fields prize, inventoryItemId,
 * itemWon and prizes decide which branches later calls take.
 */
package tv.sliver.android.features.crate

import com.google.android.gms.safetynet.SafetyNetApi
import com.google.android.gms.safetynet.SafetyNetClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Prize
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.utils.UserPreferences
import java.util.concurrent.Executor
import javax.inject.Inject

class CratePresenter @Inject constructor(
    val apiManager: APIManager,
    val userPreferences: UserPreferences,
    val safetyNetClient: SafetyNetClient
) : CrateContract.UserActions {

    /**
     * lateinit, so any call that reaches the view before setView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: CrateContract.View

    /**
     * Set when the screen opens with an inventory id; read by sellback, retryClaim and the
     * action-button rule in loadCrate.
     */
    var inventoryItemId: String? = null
    /**
     * Set only when a claim returns an item carrying a prize; showWonItem and showPrizeDetails
     * branch on it.
     */
    var itemWon: InventoryItem? = null
    var prize: Prize? = null
    var prizeId: String? = null
    private val disposables = CompositeDisposable()
    /**
     * Padded carousel list, replaced by a new list on each load and handed to showCrate and
     * animateToWinningPrize.
     */
    var prizes: ArrayList<Prize> = ArrayList()
    /**
     * SafetyNet listeners run here; the main-thread default lets them touch the view directly.
     */
    var executor: Executor = TaskExecutors.MAIN_THREAD
    /**
     * Reset to 0 and recomputed on every crate load.
     */
    var anchorIndex = 0

    companion object {
        const val DEFAULT_VISIBLE_COUNT = 8
        /**
         * Minimum length the padded prize list must reach before the loops stop.
         */
        val MAX_COUNT = 70
        /**
         * These prefixes are matched against the first three characters of an id in
         * loadFromParams.
         */
        val INVENTORY_PREFIX = "inv"
        val CRATE_PREFIX = "crt"
        val PRIZE_PREFIX = "prz"
    }

    /**
     * Requests a reCAPTCHA token and hands it to purchaseCrate on success; on failure it shows an
     * error and hides the progress shown by beginPurchase.
     */
    private fun verifyRecaptcha() {
        val task: Task<SafetyNetApi.RecaptchaTokenResponse>? = safetyNetClient.verifyWithRecaptcha(
            "YOUR_RECAPTCHA_SITE_KEY"
        )
        // Safe calls mean that if the client returns no task, no listener is attached.
        task?.addOnSuccessListener(executor, OnSuccessListener { response ->
            val userResponseToken = response.tokenResult
            purchaseCrate(userResponseToken)
        })?.addOnFailureListener(executor, OnFailureListener {
            view.showSnackbar(R.string.unable_to_purchase_crate, 1)
            view.hideProgress()
        })
    }

    /**
     * A claim starts only when the purchased item has an id and its type is exactly "crate";
     * progress is hidden on both branches.
     */
    private fun onPurchaseResult(purchaseOperation: TFuelTransaction) {
        if (purchaseOperation.item?.id != null && purchaseOperation.item.type == "crate") {
            claimInventoryItem(purchaseOperation.item.id)
        } else {
            view.showSnackbar(R.string.unable_to_purchase_crate, 1)
        }
        view.hideProgress()
    }

    /**
     * Relies on beginPurchase having checked that prize and its id are non-null before
     * verification led here.
     */
    private fun purchaseCrate(token: String) {
        val disposable = apiManager.gameClient
            .purchaseItem(token, prize!!.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                onPurchaseResult(it)
            }, GeneralErrorHandler {
                view.hideProgress()
            })
        disposables.add(disposable)
    }

    /**
     * Needs inventoryItemId set, as the inventory branch of loadFromParams does; the response is
     * parsed off the main thread before reaching the view.
     */
    override fun getCrateWithInventoryId() {
        val disposable = apiManager.gameClient
            .getInventory(inventoryItemId!!)
            .subscribeOn(Schedulers.io())
            .map { GameParser.parseInventoryItem(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { inv ->
                prizes = ArrayList()
                anchorIndex = 0
                inv.crate?.let { crate ->
                    crate.prizes?.let { prizes ->
                        // Repeat the prizes so the carousel has enough entries
                        this@CratePresenter.prizes.addAll(prizes)
                        this@CratePresenter.prizes.addAll(prizes)

                        // With 3 prizes the list holds 6 after the two adds, then grows by 3 until
                        // it reaches at least 70, ending at 72 entries.
                        while (this@CratePresenter.prizes.size < MAX_COUNT) {
                            this@CratePresenter.prizes.addAll(prizes)
                        }

                        // Anchor on the last occurrence of the first prize that leaves room after it
                        this@CratePresenter.prizes.forEachIndexed { index, prize ->
                            if (prize.id == this@CratePresenter.prizes[0].id) {
                                // In that 72-entry list the first prize sits at 0, 3, …, 69; only
                                // indices below 69 qualify, so the anchor becomes 66.
                                if (index < this@CratePresenter.prizes.size - 3) {
                                    anchorIndex = index
                                }
                            }
                        }

                        // Shown with the action button hidden and no streamer; the count is the
                        // crate's own prize count, not the padded length.
                        view.showCrate(
                            this.prizes,
                            crate,
                            crate.prizes?.size ?: this@CratePresenter.prizes.size,
                            false,
                            prize,
                            null
                        )

                        view.hideProgress()
                    }
                }
            }, GeneralErrorHandler())
        disposables.add(disposable)
    }

    /**
     * Returns the inventory id and won item only after a claim succeeded; otherwise the activity
     * finishes with no result.
     */
    override fun showWonItem() {
        if (itemWon != null) {
            view.finishActivity(inventoryItemId, itemWon, true)
        } else {
            view.finishActivity()
        }
    }

    /**
     * Unlike showWonItem, this branches on whether an inventory id exists, so itemWon may be null
     * in the result.
     */
    override fun showInventoryItem() {
        if (inventoryItemId != null) {
            view.finishActivity(inventoryItemId, itemWon, true)
        } else {
            view.finishActivity()
        }
    }

    /**
     * Repeats the claim with the same inventory id, which must be set because claimInventoryItem
     * uses !!.
     */
    override fun retryClaim() {
        view.hideRetryButton()
        claimInventoryItem(inventoryItemId)
    }

    /**
     * Progress is shown first; verification starts only when the prize id and the stored user id
     * both exist.
     */
    override fun beginPurchase() {
        view.showProgress()
        val userId = userPreferences.getUserId()
        if (prize?.id != null && userId != null) {
            verifyRecaptcha()
        }
    }

    override fun confirmSellback() {
        view.showConfirmDialog()
    }

    /**
     * On success the activity finishes with the inventory id and no won item; with no inventory
     * id, nothing is sent.
     */
    override fun sellInventoryItem() {
        view.showProgress()
        inventoryItemId?.let {
            val disposable = apiManager.gameClient
                .sellback(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    view.hideProgress()
                    view.showToast(R.string.sell_back_success)
                    view.finishActivity(inventoryItemId, null, true)
                }, GeneralErrorHandler {
                    view.hideProgress()
                    view.showSnackbar(R.string.error_processing_request, 1)
                })
            disposables.add(disposable)
        }
    }

    /**
     * Clears actions and resets the views before a fresh purchase so the earlier result does not
     * remain on screen.
     */
    override fun restartPurchase() {
        view.hideActions()
        view.resetViews()
        beginPurchase()
    }

    override fun setView(view: CrateContract.View) {
        this.view = view
    }

    /**
     * The balance appears only when the won item's sellback price is non-null and not 0; premium
     * prizes show the waiting message and the prize, others a hint.
     */
    override fun showPrizeDetails() {
        itemWon?.prize?.sellbackTfuelPrice?.let {
            if (it != 0f) {
                view.showBalance(it)
            }
        }
        if (prize?.isPremium == true) {
            view.showSnackbar(R.string.claim_prize_waiting, 0)
            view.showWonPrize(prize!!)
        } else {
            view.showHint()
        }
    }

    /**
     * Requires itemWon and its id; the !! throws otherwise. Unlike sellInventoryItem, the screen
     * stays open after success.
     */
    override fun sellbackWonItem() {
        view.showProgress()
        view.hideBalance()
        val disposable = apiManager.gameClient
            .sellback(itemWon?.id!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                view.hideProgress()
                view.showSnackbar(R.string.sell_back_success, 0)
            }, GeneralErrorHandler {
                view.hideProgress()
                view.showSnackbar(R.string.error_processing_request, 1)
            })
        disposables.add(disposable)
    }

    /**
     * A prize argument takes precedence over an id; a prize with no bundle passes null to
     * loadCrate, which shows an error.
     */
    override fun loadFromParams(id: String?, prize: Prize?) {
        when {
            prize != null -> {
                this.prize = prize
                loadCrate(prize.bundle?.getOrNull(0))
            }
            // Ids must be at least three characters long or substring throws; ids with any other
            // prefix do nothing.
            id != null -> when (id.substring(0, 3)) {
                // The overlay and retry button are shown before the inventory load starts.
                INVENTORY_PREFIX -> {
                    inventoryItemId = id
                    view.showOverlay()
                    view.showRetryButton()
                    getCrateWithInventoryId()
                }
                PRIZE_PREFIX -> {
                    prizeId = id
                    getPrize()
                }
                CRATE_PREFIX -> {
                    loadCrate(id)
                }
            }
        }
    }

    /**
     * Stores the fetched prize before loading its first bundled crate, so loadCrate sees it when
     * choosing the message.
     */
    override fun getPrize() {
        val disposable = apiManager.gameClient
            .getPrize(prizeId!!, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                prize = it
                loadCrate(it.bundle?.getOrNull(0))
            }, GeneralErrorHandler())
        disposables.add(disposable)
    }

    /**
     * Only a parsed item that carries a prize is stored and animated; the animation targets that
     * prize's id within the padded list.
     */
    override fun claimInventoryItem(itemId: String?) {
        view.showDimOverlay()
        view.hideActions()
        val body = GameParser.createPurchaseBody(null)
        val disposable = apiManager.gameClient
            .claimInventoryItem(itemId!!, body)
            .subscribeOn(Schedulers.io())
            .map { GameParser.parseInventoryItemHasPrize(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { item ->
                item?.prize?.let { prize ->
                    itemWon = item
                    view.animateToWinningPrize(prizes, prize.id)
                }
            }, GeneralErrorHandler())
        disposables.add(disposable)
    }

    /**
     * A null id skips the request, hides progress and reports the crate as unavailable.
     */
    override fun loadCrate(id: String?) {
        if (id != null) {
            val disposable = apiManager.gameClient.getCrate(id)
                .subscribeOn(Schedulers.io())
                .map { GameParser.parseCrate(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { crate ->
                    crate.prizes?.let { prizes ->
                        this@CratePresenter.prizes = ArrayList()
                        anchorIndex = 0
                        // Repeat the prizes so the carousel has enough entries
                        this@CratePresenter.prizes.addAll(prizes)
                        this@CratePresenter.prizes.addAll(prizes)

                        while (this@CratePresenter.prizes.size < MAX_COUNT) {
                            this@CratePresenter.prizes.addAll(prizes)
                        }

                        // Anchor on the last occurrence of the first prize that leaves room after it
                        this@CratePresenter.prizes.forEachIndexed { index, prize ->
                            if (prize.id == this@CratePresenter.prizes[0].id) {
                                if (index < this@CratePresenter.prizes.size - 3) {
                                    anchorIndex = index
                                }
                            }
                        }

                        // True only when the screen was opened by crate id, with neither an
                        // inventory item nor a prize set.
                        val isActionButtonVisible = inventoryItemId == null && prize == null
                        var prizeStreamer: User? = prize?.streamers?.getOrNull(0)
                        when {
                            // The order matters: with no prize, prize?.tfuelPrice is null, so the
                            // info message wins; a zero stock count shows the error only for a
                            // priced prize in the shop.
                            prize?.inShop == false || prize?.tfuelPrice == null -> view.showInfoMessage()
                            prize?.numInShop == 0 -> view.showErrorMessage()
                            else -> prize?.let { view.showPrizeAction(it) }
                        }
                        // Passes the unpadded prize count next to the padded list, along with the
                        // first streamer of the prize if there is one.
                        view.showCrate(
                            this@CratePresenter.prizes,
                            crate,
                            prizes.size,
                            isActionButtonVisible,
                            prize,
                            prizeStreamer
                        )
                        view.hideProgress()
                    }
                }, GeneralErrorHandler())
            disposables.add(disposable)
        } else {
            view.hideProgress()
            view.showSnackbar(R.string.unable_to_purchase_crate, 1)
        }
    }
}
