/*
 * Turns one received inventory page into rows in the presenter's shared list and refreshes the
 * view. With a null lastId the page is a first page and rebuilds the list; otherwise it is
 * appended after the loading row.
 */
package tv.sliver.android.features.inventory

import io.reactivex.functions.Consumer
import tv.sliver.android.ui.recyclermodels.RecyclerEmptyInventoryItem
import tv.sliver.android.ui.recyclermodels.RecyclerItemInventoryTitle
import tv.sliver.android.utils.ContentHelper

/**
 * Called when a page of the inventory has been received.
 */
internal class InventoryLoadHandler(
        private val lastId: String?,
        private val presenter: InventoryPresenter
) : Consumer<ArrayList<Any>> {
    override fun accept(inventoryList: ArrayList<Any>) {
        // A first page rebuilds the list: the titled header at index 0, then the items, or a
        // single empty-state row when nothing came back.
        if (lastId == null){
            presenter.inventory.clear()
            presenter.reachedEnd = false
            presenter.inventory.add(RecyclerItemInventoryTitle(presenter.currentFilter.name))
            if (inventoryList.isEmpty()) presenter.inventory.add(RecyclerEmptyInventoryItem())
            else presenter.inventory.addAll(inventoryList)
            presenter.view.hideLoading()
            presenter.view.notifyDataSetChanged()
        } else {
            // Remove progress item
            presenter.inventory.remove(presenter.progressItem)

            presenter.inventory.addAll(inventoryList)
            presenter.view.notifyDataSetChanged()
        }

        // The size check counts every element received, including ERC-721 entries merged ahead on
        // the first unfiltered page. With a limit of 20, a page of 12 sets reachedEnd and stops
        // further scroll loads.
        if (inventoryList.size < ContentHelper.INVENTORY_LIMIT) presenter.reachedEnd = true
    }
}
