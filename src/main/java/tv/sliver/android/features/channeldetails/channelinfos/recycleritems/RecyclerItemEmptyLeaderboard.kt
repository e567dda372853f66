/*
 * Marker item with no data, standing for an empty leaderboard row.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

class RecyclerItemEmptyLeaderboard {
}
