/*
 * Supplies the two pages of the following pager, position 0 for the feed and position 1 for
 * followed channels, with a localized title for each.
 */
package tv.sliver.android.features.following

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import tv.sliver.android.R
import tv.sliver.android.features.following.channels.FollowedChannelsFragment
import tv.sliver.android.features.following.feed.FeedFragment

/**
 * With this behavior only the page being shown is moved to the resumed state, and the other page
 * is held at started.
 */
class FollowingPagerAdapter(fm: FragmentManager, val context: Context) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {}

    /**
     * A fresh fragment is returned per call, and the pager calls this only when it has no fragment
     * for that position yet.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> FeedFragment.newInstance()
            1 -> FollowedChannelsFragment.newInstance()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Must stay equal to the number of branches in getItem and getPageTitle; a position of 2 or
     * above makes both throw IllegalArgumentException.
     */
    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> context.getString(R.string.pager_feed)
            1 -> context.getString(R.string.pager_game_channels)
            else -> throw IllegalArgumentException("Following Pager Adapter position doesn't exist: $position")
        }
    }
}
