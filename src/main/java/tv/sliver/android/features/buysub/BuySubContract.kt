/*
 * Describes the two sides of the subscription purchase screen. View is what the presenter drives
 * to show the price, badges, payment choice, progress and errors. UserActions is what the screen
 * calls to load subscription status, price and badge names once it has supplied a view, a
 * lifecycle owner and a channel.
 */
package tv.sliver.android.features.buysub

import androidx.lifecycle.LifecycleOwner
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import java.util.HashMap
import tv.sliver.android.models.User

class BuySubContract {
    interface View {
        fun showBadge(badge: String, channelName: String)
        fun showErrorMessageRes(messageRes: Int)
        fun showErrorText(text: String)
        fun openGiftSub(channel: User)
        fun showPrice(price: String)
        fun launchBillingFlow(billingClient: BillingClient, skuDetails: SkuDetails)
        fun setSubBadges(subBadges: HashMap<Int, String>)
        fun setTfuelPrice(tfuel: Int)
        fun showUser(user: User)
        fun showStreamer(streamer: User)
        fun showSubscribed()
        fun showProcessing()
        fun hideProcessing()
        fun showTfuelPayment()
        fun showCreditCardPayment()
    }

    interface UserActions {
        fun getSubStatus()
        fun getSubPrice()
        fun getBadgesList()
        /**
         * In BuySubPresenter, setView must come before setChannel and setLifecycleOwner, because
         * both of those call into the view.
         */
        fun setView(view: View)
        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
        fun setChannel(channel: User)
    }
}
