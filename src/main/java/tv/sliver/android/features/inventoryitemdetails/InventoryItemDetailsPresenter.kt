/*
 * Drives the inventory item details screen. setInventoryItem and setView must both be called
 * before any other method, because both fields are lateinit and throw if read unset.
 * showPrizeDetails decides which prize to show and which buttons and labels to reveal. The
 * remaining methods answer taps by opening the prize link, showing the country dialog, or selling
 * the item back through the game API.
 */
package tv.sliver.android.features.inventoryitemdetails

import android.net.Uri
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.game.Prize
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import javax.inject.Inject

class InventoryItemDetailsPresenter @Inject constructor(
    val apiManager: APIManager) : InventoryItemDetailsContract.UserActions {

    private lateinit var inventoryItem: InventoryItem
    private lateinit var view : InventoryItemDetailsContract.View
    private val compositeDisposable = CompositeDisposable()

    fun setInventoryItem(inventoryItem : InventoryItem){
        this.inventoryItem = inventoryItem
    }

    fun setView(view : InventoryItemDetailsContract.View){
        this.view = view
    }

    fun showPrizeDetails() {

        // An item without a prize but with a buff gets a Prize built from the buff's name,
        // thumbnail and description. It is stored on the item, so later calls such as
        // showPrizeInfo see it too.
        if(inventoryItem.prize == null) {
            inventoryItem.buff?.let {
                inventoryItem.prize = Prize(
                    name = it.name,
                    thumbnailUrl = it.thumbnailUrl,
                    description = it.description
                )
            }
        }

        inventoryItem.prize?.let { prize ->
            this.view.showPrize(prize)
            // Only these three type strings reveal the action button; any other type, null
            // included, leaves it hidden.
            if(inventoryItem.type == "badge" || inventoryItem.type == "buff" || inventoryItem.type == "coin_cap_buff") {
                this.view.showActionButton()
            }
            if (inventoryItem.prize?.link != null)
                this.view.showSecondaryButton()
            // A non-empty include list or a non-empty exclude list is enough to show the label;
            // null and empty lists both count as no restriction.
            if (inventoryItem.prize?.inclCountries?.isNotEmpty() == true ||
                    inventoryItem.prize?.exclCountries?.isNotEmpty() == true)
                view.showErrorLabel()
        }
        // Progress is hidden even when the item has neither prize nor buff, in which case nothing
        // else is shown.
        view.hideProgress()
    }

    fun showPrizeInfo() {
        inventoryItem.prize?.let {
            view.showLimitedCountriesDialog(it)
        }
    }

    fun onLinkClick() {
        val uri = Uri.parse(inventoryItem.prize?.link)
        view.openUri(uri)
    }

    fun sellItem() {
        view.showProgress()
        // sellback runs on the io scheduler and its result is handled on the main thread. Success
        // finishes the screen with the item id and true; an error only shows a message and leaves
        // the screen open.
        compositeDisposable.add(
            apiManager.gameClient.sellback(inventoryItem.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        view.hideProgress()
                        view.showMessage(R.string.sell_back_success)
                        view.finishActivity(inventoryItem.id, true)
                    },
                    GeneralErrorHandler {
                        view.hideProgress()
                        view.showMessage(R.string.sell_back_error)
                    }
                ))
    }



}
