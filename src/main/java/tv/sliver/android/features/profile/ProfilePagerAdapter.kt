/*
 * Supplies the profile pager's pages by position: 0 is user details for the given user id, 1 is
 * inventory, and 2 is settings. Any other position throws. The 1 passed to FragmentPagerAdapter
 * selects the library mode in which only the current page is resumed.
 */
package tv.sliver.android.features.profile

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import tv.sliver.android.features.inventory.InventoryFragment
import tv.sliver.android.features.settings.SettingsFragment
import tv.sliver.android.features.userdetails.UserDetailsFragment

class ProfilePagerAdapter(fm: FragmentManager, val userId: String) : FragmentPagerAdapter(fm, 1) {
    override fun getCount(): Int {
        // This count must match the tab icon array in ProfileFragment, which is indexed by every
        // tab position.
        return 3
    }

    override fun getItem(i: Int): androidx.fragment.app.Fragment {
        return when (i) {
            0 -> UserDetailsFragment.newInstance(userId)
            1 -> InventoryFragment.create()
            2 -> SettingsFragment.newInstance()
            else -> throw IllegalArgumentException()
        }
    }

    companion object

}
