/*
 * Defines the contract between the gift-subscription screen and its presenter: `UserActions` holds
 * the calls the screen makes into the presenter, and `View` holds the callbacks the presenter
 * makes to update the screen.
 */
package tv.sliver.android.features.giftsub

import androidx.lifecycle.LifecycleOwner

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

import tv.sliver.android.models.User

class GiftSubContract {
    interface UserActions {
        fun setChannel(streamer: User)
        fun getSubPrice()
        fun setView(view: View)
        fun setLifecycleOwner(owner: LifecycleOwner)
        fun getChannelUserList()
    }

    interface View {
        fun showMessage(message: String)

        fun showChannelInfo(user: User)
        fun showSubPrice(subPrice: String)
        fun showCreditCardSelected()
        fun showTfuelSelected()
        fun setTfuelPrice(tfuelPrice: Int)
        fun showLoading()
        fun hideLoading()
        /**
         * The view receives the client and the SKU because launching the billing flow needs an
         * `Activity`.
         */
        fun startPurchase(billingClient: BillingClient, skuDetails: SkuDetails)
        fun showPurchaseSuccess()
        fun showUserSearch(usersList: List<User>)
        fun showStreamer(streamer: User)
        fun showSelectUserError()
        fun showEmptyState()
        fun onUserPicked(chosenUser: User)
    }
}
