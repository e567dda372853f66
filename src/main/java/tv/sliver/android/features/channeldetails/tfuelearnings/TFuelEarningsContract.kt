/*
 * Defines the two sides of the earnings screen: the calls the presenter makes on the view, and the
 * inputs the view gives the presenter.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings

import androidx.lifecycle.LifecycleOwner

class TFuelEarningsContract {
    interface View {
        fun setSharingEnabled(enabled: Boolean)
        fun showEarnings(data: TFuelEarningsData)
    }

    interface UserActions {
        fun setTfuelEnabled(tfuelEnabled: Boolean?)
        fun setLifecycle(lifecycle: LifecycleOwner)
        fun setView(view: View)
    }
}
