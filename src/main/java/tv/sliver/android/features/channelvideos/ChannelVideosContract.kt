/*
 * Pairs the screen's actions with its display callbacks. ChannelVideosActivity implements View and
 * calls UserActions on its injected presenter, which answers through View. getVideosList takes an
 * optional startDate that defaults to null.
 */
package tv.sliver.android.features.channelvideos

import androidx.recyclerview.widget.LinearLayoutManager
import tv.sliver.android.models.ChannelMeta
import tv.sliver.android.models.game.Channel

class ChannelVideosContract {
    interface UserActions {

        fun setView(view: View)

        fun setStreamerId(streamerId: String)

        fun getData()

        fun getStreamer()

        fun getFollowersCount()

        fun getVideosList(startDate: String? = null)

        fun loadFollowStatus()

        fun toggleFollow()

        fun onFollowClicked()

        fun openChat()

        fun loadMoreIfNeeded(layoutManager: LinearLayoutManager)

        fun openVideo(videoId: String)
    }

    interface View {

        fun showChannel(channel: Channel)

        fun notifyDataChanged()

        /**
         * The activity keeps this list in its adapter, so later changes to the list need
         * notifyDataChanged.
         */
        fun showVideos(items : ArrayList<Any>)

        fun showChannelMeta(channelMeta: ChannelMeta)

        fun hideProgress()

        fun showEmptyState()

        fun navigateToVideo(videoId: String)

        fun navigateToChannel(channelId: String)
    }
}
