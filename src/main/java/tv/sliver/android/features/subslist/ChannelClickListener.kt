/*
 * Asks the row's listener to open the sub's channel; does nothing if the channel or listener is
 * null.
 */
package tv.sliver.android.features.subslist

import android.view.View
import tv.sliver.android.models.UserSub

internal class ChannelClickListener(private val userSub: UserSub, private val view: ManageSubView) : View.OnClickListener {
  override fun onClick(v: View?) {
    userSub.channel?.let { channel -> view.listener?.openChannel(channel) }
  }
}
