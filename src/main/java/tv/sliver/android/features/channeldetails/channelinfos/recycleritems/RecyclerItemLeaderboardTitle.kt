/*
 * Leaderboard title row that holds only a resource id for its title.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

class RecyclerItemLeaderboardTitle(val titleRes: Int) {
}
