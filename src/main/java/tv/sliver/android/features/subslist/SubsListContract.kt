/*
 * Pairs the interfaces through which the subscriptions screen and its presenter call each other.
 */
package tv.sliver.android.features.subslist

import tv.sliver.android.models.UserSub
import tv.sliver.android.models.game.Channel

class SubsListContract {
  interface View {
    fun showSubs(subs: List<UserSub>)
    fun showEmpty()
    fun hideLoading()
    fun openChannel(channel: Channel)
  }

  interface UserActions {
    fun setView(view: View)
    fun getSubsList()
  }
}
