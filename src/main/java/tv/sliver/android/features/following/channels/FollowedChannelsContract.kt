/*
 * Declares the calls between the followed-channels screen and its presenter: the presenter
 * receives the view through setView and then drives the loading, content, empty-state, list and
 * navigation changes through View.
 */
package tv.sliver.android.features.following.channels

import tv.sliver.android.models.SliverGame

class FollowedChannelsContract {
    interface View {
        fun showContent()
        fun hideContent()
        fun showEmptyState()
        fun hideEmptyState()
        fun showLoading()
        fun hideLoading()
        fun showChannels(channels: List<Any>)
        fun navigateToChannels()
        fun showGameChannels(game: SliverGame)
        fun openChannel(channelId: String)
    }

    interface UserActions {
        fun setView(view: FollowedChannelsContract.View)
        fun getChannels()
    }
}
