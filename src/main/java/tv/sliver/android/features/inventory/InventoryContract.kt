package tv.sliver.android.features.inventory

import androidx.lifecycle.LifecycleOwner
import tv.sliver.android.models.InventoryFilter
import tv.sliver.android.models.InventoryItem

/**
 * Groups the screen's View and UserActions so the presenter and the screen share one contract.
 */
class InventoryContract {

    @Suppress("EmptyFunctionBlock")
    interface View {
        fun showContent()
        fun hideContent()

        fun showRefreshing()
        fun hideRefreshing()

        fun showProgress()
        fun hideProgress()

        fun showEmptyState()
        fun hideEmptyState()

        fun showError()

        /**
         * Items may mix the types InventoryAdapter maps to view types. Any other type throws
         * there.
         */
        fun showInventoryItems(items: ArrayList<Any>)

        fun resetList()

        fun clearItems()

        fun notifyItemChanged(index: Int)
        fun notifyItemRemoved2(removedIndex: Int)
        fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)
        fun notifyItemInserted2(insertedIndex: Int)

        fun showUnclaimedItem(item: InventoryItem)
        fun showClaimedItem(item: InventoryItem)
        fun showErc721Item(item: InventoryItem)

        fun showMessage(errorMessage: String, image: Int)

        fun scrollToItem(index: Int)

        fun dismissDialog()

        fun dismissSheet()
    }

    @Suppress("EmptyFunctionBlock", "StringLiteralDuplication")
    interface UserActions {
        fun setInventoryFilter(inventoryFilter: InventoryFilter)

        /**
         * The parameter can be omitted and is then null.
         */
        fun loadInventory(anchorId: String? = null)

        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)

        fun setView(view: View)
    }
}
