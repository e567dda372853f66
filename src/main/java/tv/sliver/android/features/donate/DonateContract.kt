/*
 * Declares the two sides of the donate screen: UserActions for setup calls on the presenter side,
 * and View for the calls that drive the screen. DonateActivity implements View; the presenter gets
 * that view through setView and shows results, progress, billing and button selection through
 * these methods.
 */
package tv.sliver.android.features.donate

import androidx.lifecycle.LifecycleOwner

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails

import tv.sliver.android.models.DonationGift
import tv.sliver.android.models.User

class DonateContract {

    /**
     * Setup calls that DonateActivity's onCreate makes in order: setView, then setReceiver and
     * setLifecycleOwner.
     */
    interface UserActions {
        fun setLifecycleOwner(owner: LifecycleOwner)

        fun setView(view: View)

        fun setReceiver(receiver: User)
    }

    /**
     * Resource ids are passed as Int; the duration argument of showMessage goes to the snackbar
     * helper unchanged.
     */
    interface View {

        fun showTransferInfo(sender: User, receiver: User)

        fun showAmountInput(show: Boolean)

        fun hideProgress()

        fun showProgress()

        fun resetView()

        fun dismiss()

        fun launchBillingFlow(billingClient: BillingClient, skuDetails: SkuDetails)

        fun showMessage(message: Int, duration: Int)

        fun showToast(message: Int)

        fun showSuccess()

        /**
         * Both take platform views, hence the full name, since this interface is itself called
         * View.
         */
        fun selectButton(button: android.view.View)

        fun showIdle()

        fun unselectButton(button: android.view.View)

        fun setCCItemsInfo(ccItems: Map<String, DonationGift>)

        fun setExpanded(isExpand: Boolean)

        fun showForm()

        fun setCCItemsPrice(skuList: Map<String, SkuDetails>)
    }
}
