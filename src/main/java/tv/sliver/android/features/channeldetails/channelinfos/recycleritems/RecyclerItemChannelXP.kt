/*
 * Wraps a possibly null ChannelXP value as one recycler list item.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.ChannelXP

class RecyclerItemChannelXP(val channelXP : ChannelXP?)
