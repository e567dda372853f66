/*
 * Marker item with no data for the footer of a videos list.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

class RecyclerItemVideosListFooter {
}
