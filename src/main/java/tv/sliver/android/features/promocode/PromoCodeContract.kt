/*
 * Declares the two sides of the promo code screen: UserActions is what the view calls on the
 * presenter for setup and for each user action, and View is what the presenter calls back to
 * change the screen or leave it.
 */
package tv.sliver.android.features.promocode

import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.User

class PromoCodeContract {
    interface UserActions {
        fun setInventoryItem(inventoryItem: InventoryItem)
        /**
         * Passes the view that the presenter later calls back.
         */
        fun setView(view: View)
        fun getUser()
        fun onCloseClicked()
        fun onRedeemClicked()
        fun onSaveCountryClicked()
        fun onCountrySelected(countryName: String, countryCode: String)
        fun onSaveEmailClicked(email: String)
        fun onCopyCodeClicked()
        fun onTransactionsClicked()
        fun onSellbackClicked()
        fun onSellbackConfirmed()
    }

    interface View {
        fun showInventoryItem(inventoryItem: InventoryItem)
        fun showEmptyState()
        fun hideEmptyState()
        /**
         * The defaults let a caller write just finishWithResult(), which the activity turns into
         * RESULT_CANCELED.
         */
        fun finishWithResult(itemId: String? = null, itemWasConsumed: Boolean = false)
        fun showProgress()
        fun hideProgress()
        fun showSnackbar(messageRes: Int, duration: Int)
        fun showNote(inventoryItem: InventoryItem)
        fun showConfirmation()
        fun dismissCountryPicker()
        fun showToast(messageRes: Int)
        fun openTransactions()
        fun showUser(user: User)
        fun openLink(link: String)
        fun copyCode(code: String)
    }
}
