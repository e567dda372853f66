/*
 * Forwards inventory taps to the footer's current listener and does nothing while none is set.
 */
package tv.sliver.android.features.dailyrewards

import android.view.View

internal class InventoryClickListener(private val footer: DailyRewardsFooter) : View.OnClickListener {

    override fun onClick(v: View) {
        footer.listener?.onInventoryClick()
    }
}
