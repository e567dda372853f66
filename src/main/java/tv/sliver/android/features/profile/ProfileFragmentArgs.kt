/*
 * Carries the profile page index in a Bundle under the pagerIndex key. fromBundle reads it back
 * and falls back to 0 when the key is absent, so both newInstance's default arguments and a
 * missing argument open the first page.
 */
package tv.sliver.android.features.profile

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProfileFragmentArgs(
    val pagerIndex: Int = 0
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("pagerIndex", this.pagerIndex)
            return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ProfileFragmentArgs {
            bundle.setClassLoader(ProfileFragmentArgs::class.java.classLoader)
            val __pagerIndex : Int
            if (bundle.containsKey("pagerIndex")) {
                __pagerIndex = bundle.getInt("pagerIndex")
            } else {
                __pagerIndex = 0
            }
            return ProfileFragmentArgs(__pagerIndex)
        }
    }
}
