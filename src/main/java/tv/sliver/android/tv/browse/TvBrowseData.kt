package tv.sliver.android.tv.browse

import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel

/**
 * topGameChannels1..3 hold channels for topGames[0..2] respectively; the fragment reads topGames
 * by those positions.
 */
data class TvBrowseData(
    var homeChannels: List<Channel> = listOf(),
    var followingChannels: List<Channel> = listOf(),
    var user: User? = null,
    var topGames: List<SliverGame> = listOf(),
    var topGameChannels1: List<Channel> = listOf(),
    var topGameChannels2: List<Channel> = listOf(),
    var topGameChannels3: List<Channel> = listOf()
)
