/*
 * Displays one subscription row and routes its clicks to a Listener. setModel fills in the name,
 * count and status, using the unknown string when the name or status is null. It then picks the
 * action button from the recurring flag: recurring subs get a cancel button and an active-until
 * date, the others an enable-autorenew button and a renews-on date, both formatted from
 * currentPeriodEnd. The click listeners read the listener field at click time, not at bind time.
 */
package tv.sliver.android.features.subslist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlinx.android.synthetic.main.item_manage_sub.view.*
import tv.sliver.android.R
import tv.sliver.android.models.UserSub
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.TimeHelpers

class ManageSubView : ConstraintLayout {

  private var userSub: UserSub? = null
  /**
   * Read on every click; while it is null, clicks on this row do nothing.
   */
  var listener : Listener? = null

  constructor(context: Context) : super(context) {
    View.inflate(context, R.layout.item_manage_sub, this)
    layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  fun setModel(userSub: UserSub) {
    this.userSub = userSub

    sub_view_name.text = userSub.channel?.name ?: context.getString(R.string.unknown)
    sub_view_sub_count.text = userSub.count.toString()
    sub_view_sub_status.text = userSub.subscriptionStatus ?: context.getString(R.string.unknown)

    // A null recurring flag counts as not recurring and gets the enable button.
    if (userSub.recurring == true) {
      sub_view_action_button.text = resources.getString(R.string.cancel_sub)
      sub_view_sub_status_date.text = context.getString(R.string.s_active_until_date,
          TimeHelpers.formatDate(userSub.currentPeriodEnd))
      sub_view_action_button.setBackgroundResource(R.drawable.basic_rounded_sub_cancel)
      sub_view_action_button.setOnClickListener(CancelClickListener(userSub, this))
    } else {
      sub_view_action_button.text = resources.getString(R.string.enable_autorenew)
      sub_view_sub_status_date.text = context.getString(R.string.s_renews_automatically_on_s,
          TimeHelpers.formatDate(userSub.currentPeriodEnd))
      sub_view_action_button.setBackgroundResource(R.drawable.basic_rounded_green_dr_selector)
      sub_view_action_button.setOnClickListener(EnableClickListener(userSub, this))
    }

    sub_view_name.setOnClickListener(ChannelClickListener(userSub, this))
  }

  /**
   * Each method receives the row's channel and is called only when that channel is non-null.
   */
  interface Listener{
    fun cancelSubscription(channel: Channel)
    fun enableSubscription(channel: Channel)
    fun openChannel(channel: Channel)
  }

}
