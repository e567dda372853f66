/*
 * Carries the possibly null streamer user for a giveaway-available row.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.User

class RecyclerItemGiveawayAvailable(val streamer : User?)
