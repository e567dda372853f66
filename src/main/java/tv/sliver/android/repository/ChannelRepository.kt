/*
 * Contract for loading the channel list through a RepositoryCallback.
 */
package tv.sliver.android.repository

import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.game.Channel

interface ChannelRepository {
    fun loadChannels(callback: RepositoryCallback<List<Channel>, ErrorResponse>)
}
