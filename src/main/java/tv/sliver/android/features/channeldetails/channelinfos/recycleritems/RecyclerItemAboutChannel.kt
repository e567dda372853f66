/*
 * Holds the possibly null channel settings that one about-channel row displays.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.ChannelSettings

class RecyclerItemAboutChannel(val channelSettings: ChannelSettings?)
