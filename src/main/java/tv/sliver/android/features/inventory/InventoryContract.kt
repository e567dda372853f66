/*
 * Declares the two sides of the inventory screen. View lists what the presenter can ask of the
 * screen, and UserActions lists what the screen can ask of the presenter. Items pass as
 * ArrayList<Any>, the same mixed list that InventoryAdapter draws.
 */
package tv.sliver.android.features.inventory

import androidx.lifecycle.LifecycleOwner
import tv.sliver.android.models.InventoryFilter
import tv.sliver.android.models.InventoryItem

class InventoryContract {

    /**
     * The Suppress only silences that lint rule and has no effect at runtime.
     */
    @Suppress("EmptyFunctionBlock")
    interface View {
        fun hideErrorPanel()
        fun hideFilterScrim()

        fun hideFilterPanel()
        fun hideScrollToTop()

        fun hideLoading()
        fun refreshUser()

        fun notifyDataSetChanged()
        fun showScrollToTop()

        fun showFilterScrim()

        fun showInventoryItems(items: ArrayList<Any>)

        fun showFilterPanel()

        fun showLoading()

        fun setFilterUnselected(filterId: Int)
        fun notifyItemInserted(insertedIndex: Int)
        fun showMessageRes(messageRes: Int, duration: Int)
        fun setFilterSelected(filterId: Int)

        fun showUnclaimedItem(item: InventoryItem)
        fun showClaimedItem(item: InventoryItem)
        fun showErc721Item(item: InventoryItem)

        fun showMessage(errorMessage: String, duration: Int)

        fun notifyItemRemoved(index: Int)

        fun showErrorPanel()

        fun requestRefresh()
    }

    @Suppress("EmptyFunctionBlock", "StringLiteralDuplication")
    interface UserActions {
        fun setInventoryFilter(inventoryFilter: InventoryFilter)

        /**
         * anchorId defaults to null, so loadInventory() can be called with no argument.
         */
        fun loadInventory(anchorId: String? = null)

        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)

        fun setView(view: View)
    }
}
