/*
 * Top leaderboard row with an index and a user; highlighted defaults to false when omitted and is
 * read only through isHighlighted.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.channel.LeaderboardUser

class RecyclerItemLeaderboardTopItem(val index: Int, val user: LeaderboardUser, private val highlighted: Boolean = false) {
    fun isHighlighted(): Boolean {
        return highlighted
    }
}
