/*
 * Declares the two sides of the channel info screen. View receives items, videos, games, raffles
 * and errors to display, as well as requests to open other screens. UserActions receives the view
 * and channel through setView and setChannel, along with calls that load data or handle a user
 * click.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.User
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.game.Raffle

class ChannelInfoContract {

    interface View {
        fun openUserDetails(userId: String)
        fun showItems(items: List<Any>)
        fun showVideo(video: Video)
        fun showErrorMessage(messageRes: Int)
        fun showGame(game: SliverGame)
        fun openChannelVideos(userId: String)
        fun showError(error: String)
        fun openGiveaway(streamerId: String)
        fun openDonate(user: User)
        fun openBuySub(user: User)
        fun hideLoading()
        fun showRaffle(raffle: Raffle)
    }

    interface UserActions {
        fun getData()
        fun setView(view: View)
        fun setChannel(channel: Channel)
        fun getSubStatus()
        /**
         * userId defaults to null, so callers may leave it out; implementations cannot declare a
         * different default.
         */
        fun onUserClicked(userId: String? = null)
        fun getGrandRaffles()
        fun getStreamerLikes()
        fun getVideos()
    }
}
