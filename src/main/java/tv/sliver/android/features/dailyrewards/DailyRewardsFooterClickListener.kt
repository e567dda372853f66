/*
 * Forwards a footer click to the footer's listener as a support click, if a listener is set.
 */
package tv.sliver.android.features.dailyrewards

import android.view.View

internal class DailyRewardsFooterClickListener(private val footer: DailyRewardsFooter) : View.OnClickListener {
  override fun onClick(v: View?) {
    footer.listener?.onSupportClick()
  }
}
