/*
 * Holds the starting tab index for the following screen and rebuilds it from a navigation
 * arguments bundle, using 0 when the pagerIndex key is absent.
 */
package tv.sliver.android.features.following

import android.os.Bundle
import androidx.navigation.NavArgs

data class FollowingFragmentArgs(val pagerIndex: Int = 0) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FollowingFragmentArgs {
      bundle.setClassLoader(FollowingFragmentArgs::class.java.classLoader)
      val __pagerIndex : Int
      if (bundle.containsKey("pagerIndex")) {
        __pagerIndex = bundle.getInt("pagerIndex")
      } else {
        __pagerIndex = 0
      }
      return FollowingFragmentArgs(__pagerIndex)
    }
  }
}
