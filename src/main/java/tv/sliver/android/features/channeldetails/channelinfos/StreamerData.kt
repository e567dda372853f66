/*
 * Mutable state for one streamer's channel screen, with empty, false, zero or DAY defaults until
 * the data is filled in.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.game.Raffle

data class StreamerData(
    var channel: Channel? = null,
    var grandGiveaways: List<Raffle> = emptyList(),
    var videos: List<Video> = emptyList(),
    var following: Boolean = false,
    var followers: Int = 0,
    var isSub: Boolean = false,
    var topDonatorsFilter: TopDonatorsFilter = TopDonatorsFilter.DAY,
    var hasGiveawayAvailable: Boolean = false
)
