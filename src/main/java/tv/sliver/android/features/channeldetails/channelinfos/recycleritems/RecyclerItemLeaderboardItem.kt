/*
 * One leaderboard row: its index, its user, and a highlight flag that is read only through
 * isHighlighted.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.channel.LeaderboardUser

class RecyclerItemLeaderboardItem(val index: Int, val user: LeaderboardUser, private val highlighted: Boolean) {
    fun isHighlighted(): Boolean {
        return highlighted
    }
}
