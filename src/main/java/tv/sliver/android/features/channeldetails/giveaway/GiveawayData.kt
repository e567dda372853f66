/*
 * Mutable holder for the program, user, daily reward progress and coin economy that the giveaway
 * screen renders; GiveawayAdapter treats nulls as no bets or polls and zero coins.
 */
package tv.sliver.android.features.channeldetails.giveaway

import tv.sliver.android.models.CoinEconomy
import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Program

data class GiveawayData(var program: Program? = null,
                        var user: User? = null,
                        var dailyRewardsProgress: DailyRewardsProgress? = null,
                        var coinEconomy: CoinEconomy? = null)
