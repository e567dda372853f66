/*
 * Loads the signed-in user's claimed redemption items page by page, passes them to a
 * RedemptionContract.View, and lets the user copy an item's code. setView must run before any load
 * or item action, because view is lateinit and every callback uses it. getUserRedemptions runs the
 * inventory request on the io scheduler and parses it with GameParser.parseInventoryLegacy. The
 * result arrives on the main thread in RedemptionLoadCallback, which rebuilds or extends the
 * shared redemption list. All requests are kept in one CompositeDisposable, which dispose clears.
 */
package tv.sliver.android.features.transactions.redemption

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.GameParser
import tv.sliver.android.utils.ContentHelper
import tv.sliver.android.utils.UserPreferences

class RedemptionPresenter @Inject constructor(val apiManager: APIManager,
                                              val userPreferences: UserPreferences) : RedemptionContract.UserActions {
    private val disposables = CompositeDisposable()
    private lateinit var view: RedemptionContract.View
    var redemption: ArrayList<Any>? = null


    override fun setView(view: RedemptionContract.View) {
        this.view = view
    }


    override fun getUserRedemptions(lastId: String?) {
        // When getUserId returns null, nothing is requested and the view is not told anything; a
        // non-null lastId asks for the page after that item and adds a progress row at the bottom
        // first.
        userPreferences.getUserId()?.let {
            if (lastId != null)
                view.addProgressItem()

            disposables.add(apiManager.gameClient.getUserInventory(it, "claimed", "redemption", lastId, ContentHelper.USERS_LIMIT)
                    .subscribeOn(Schedulers.io())
                    .map(GameParser.parseInventoryLegacy)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RedemptionLoadCallback(lastId, this),
                            GeneralErrorHandler {
                                // Any error hides the progress and shows the same loading overlay
                                // that an empty result shows.
                                view.hideProgress()
                                view.showLoadingOverlay()
                            }))
        }
    }


    /**
     * The note holds the code: it is copied with a toast, and then the prize link opens if there
     * is one; without a note only an error message appears.
     */
    fun showInventoryItem(inventoryItem: InventoryItem) {
        val note = inventoryItem.note
        if (note != null) {
            view.copyCode(note)
            view.showToast(R.string.redemption_code_copied)
            inventoryItem.prize?.link?.let {
                view.openUrl(it)
            }
        } else
            view.showMessage(R.string.something_went_wrong, Toast.LENGTH_LONG)
    }


    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }


    /**
     * Remembers the lastId of the request it answers, so it knows whether to start a fresh list or
     * to remove the progress row and append.
     */
    private class RedemptionLoadCallback(private val lastId: String?,
                                         private val presenter: RedemptionPresenter) : Consumer<ArrayList<InventoryItem>> {
        override fun accept(items: ArrayList<InventoryItem>) {
            // A null lastId means the first page is being loaded
            if (lastId == null)
                presenter.redemption = arrayListOf()
            else
                presenter.view.removeProgressItem()

            presenter.redemption?.addAll(items)

            // An empty first page shows the overlay; otherwise the whole list gathered so far is
            // shown again.
            if (presenter.redemption?.size == 0)
                presenter.view.showLoadingOverlay()
            else
                presenter.view.showItems(presenter.redemption!!)

            presenter.view.hideProgress()
        }
    }
}
