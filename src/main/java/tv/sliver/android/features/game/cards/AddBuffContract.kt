/*
 * Splits the claim screen into UserActions, which the activity calls on its presenter, and View,
 * which the presenter calls to render results.
 */
package tv.sliver.android.features.game.cards

import tv.sliver.android.models.InventoryItem

class AddBuffContract {
    interface UserActions {
        fun setView(view: View)
        fun setInfos(buffType: String)
        fun getBuffs()
    }

    interface View {
        fun showCoinCapInfo()
        fun showInventory(inventoryItems: List<InventoryItem>)
        fun showSnackbar(message: Int, duration: Int)
        fun showLoading()
        fun hideLoading()
        fun close()
        fun showBuffInfo()
    }
}
