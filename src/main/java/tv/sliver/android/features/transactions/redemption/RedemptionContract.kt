/*
 * Pairs the redemption list view with its presenter. `RedemptionFragment` implements `View` and
 * calls the presenter's `getUserRedemptions`. A null `startAfterId` asks for the first page; an
 * item id asks for the page after it.
 */
package tv.sliver.android.features.transactions.redemption

class RedemptionContract {
    interface UserActions {
        fun setView(view: View)
        fun getUserRedemptions(startAfterId: String? = null)
    }

    interface View {
        fun hideProgress()
        fun showLoadingOverlay()
        fun showMessage(messageRes: Int, duration: Int)
        fun addProgressItem()
        fun removeProgressItem()
        fun showItems(items: ArrayList<Any>)
        fun showToast(messageRes: Int)
        fun copyCode(note: String)
        fun openUrl(note: String)

    }
}
