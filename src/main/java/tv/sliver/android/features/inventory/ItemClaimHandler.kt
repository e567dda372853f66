/*
 * Finishes a successful claim by showing a message chosen by item type. Buffs also ask the view
 * for a refresh, and coins and tfuel ask it to reload the user. The parsed response t is not read.
 */
package tv.sliver.android.features.inventory

import io.reactivex.functions.Consumer
import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem

/**
 * Called when the claim response has been received.
 */
internal class ItemClaimHandler(
        private val inventoryItem: InventoryItem,
        private val presenter: InventoryPresenter
) : Consumer<InventoryItem> {
    override fun accept(t: InventoryItem?) {
        if (inventoryItem.type == "buff" || inventoryItem.type == "coin_cap_buff") {
            presenter.view.showMessageRes(R.string.success_message_item_claim_buff, 0)
            presenter.view.requestRefresh()
        } else presenter.view.showMessageRes(R.string.success_message_item_claim, 0)
        if (inventoryItem.type == "coins" || inventoryItem.type == "tfuel"){
            presenter.view.refreshUser()
        }
        presenter.view.hideLoading()
        // The claimed item is removed by equality and the view is told its index. If it is
        // missing, the presenter reloads the first page.
        val index = presenter.inventory.indexOf(inventoryItem)
        if (index != -1) {
            presenter.inventory.removeAt(index)
            presenter.view.notifyItemRemoved(index)
        } else presenter.loadInventory()
    }
}
