/*
 * Loads the current user's unclaimed inventory, filtered by buff type, and claims a chosen item
 * through the game client. setView must be called first, then setInfos, which sets the header and
 * starts the load. Network calls subscribe on the io scheduler and deliver results on the main
 * thread. A loading flag allows only one claim at a time.
 */
package tv.sliver.android.features.game.cards

import android.os.Bundle

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import tv.sliver.android.models.InventoryItem
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.utils.UserPreferences

class AddBuffPresenter @Inject constructor (val apiManager: APIManager,
                                            val userPreferences: UserPreferences) : AddBuffContract.UserActions {

        /**
         * claimItem adds its subscriptions here.
         */
        private val disposables = CompositeDisposable()
        /**
         * lateinit: setInfos, getBuffs, claimItem and closeView throw if setView has not been
         * called.
         */
        private lateinit var view: AddBuffContract.View
        /**
         * Set when a claim starts and cleared on both success and error, so taps during a pending
         * claim are ignored.
         */
        private var loading = false
        /**
         * Assigned only by setInfos; saveState throws if called before it.
         */
        private lateinit var buffType: String

        /**
         * Does nothing when there is no user id. It requests "unclaimed" items, passing
         * Int.MAX_VALUE as the last argument. The type "buff" keeps the buff filter and any other
         * string uses the coin-cap filter. The filter is chosen once, when the chain is built.
         * Errors go to GeneralErrorHandler without calling hideLoading.
         */
        override fun getBuffs() {
                userPreferences.getUserId()?.let {
                        apiManager.gameClient.getUserInventory(it, "unclaimed", null, null, Int.MAX_VALUE)
                                .subscribeOn(Schedulers.io())
                                .map(GameParser.parseInventoryLegacy)
                                .map(if (buffType == "buff") GameParser.filterBuffs else GameParser.filterCoinCapBuffs)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(Consumer<ArrayList<InventoryItem>> { inventoryItems ->
                                        view.showInventory(inventoryItems)
                                        view.hideLoading()
                                }, GeneralErrorHandler())
                }
        }

        /**
         * A call made while another claim is pending is dropped, not queued.
         */
        fun claimItem(itemId: String) {
                if (!loading) {
                        loading = true
                        view.showLoading()
                        disposables.add(
                                apiManager.gameClient.claimInventoryItem(itemId, GameParser.createPurchaseBody(null))
                                        .subscribeOn(Schedulers.io())
                                        .map(GameParser.parseInventoryItem)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(Consumer<InventoryItem> {
                                                view.hideLoading()
                                                loading = false
                                                // An "error" status keeps the screen open and shows
                                                // a snackbar with duration 1. Any other status
                                                // closes it.
                                                if (it.status == "error"){
                                                        view.showSnackbar(2131951810, 1)
                                                } else {
                                                        view.close()
                                                }
                                        },
                                        GeneralErrorHandler {
                                                loading = false
                                                view.hideLoading()
                                        }))
                }
        }

        fun saveState(bundle: Bundle) {
                bundle.putString("argument_buff_type", buffType)
        }

        fun closeView() {
                view.close()
        }

        override fun setView(view: AddBuffContract.View) {
                this.view = view
        }

        /**
         * Only the exact string "buff" gets the buff header. The inventory load starts right after
         * the header is set.
         */
        override fun setInfos(buffType: String) {
                this.buffType = buffType
                if (buffType == "buff") {
                        view.showBuffInfo()
                } else {
                        view.showCoinCapInfo()
                }
                getBuffs()
        }
}
