/*
 * Provides the argument-free navigation action from the following screen to the channels
 * destination.
 */
package tv.sliver.android.features.following

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import tv.sliver.android.R

class FollowingFragmentDirections private constructor() {
  companion object {
    fun toChannelsAction(): NavDirections = ActionOnlyNavDirections(R.id.to_channels)
  }
}
