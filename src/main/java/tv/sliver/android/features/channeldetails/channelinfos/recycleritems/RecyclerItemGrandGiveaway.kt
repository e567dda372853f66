/*
 * Carries a possibly null Raffle for a grand-giveaway row, which ChannelGrandRaffleView shows.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.game.Raffle

class RecyclerItemGrandGiveaway(val raffle : Raffle?)
