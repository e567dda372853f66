/*
 * Holds a streamer name and a fuel pool amount, both nullable, for ChannelFuelPoolView.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

class RecyclerItemTFuelPool(val streamerName: String?, val tfuelPool: Int?)
