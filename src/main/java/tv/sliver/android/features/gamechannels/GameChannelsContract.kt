/*
 * Pairs the game channels screen's View, which the activity implements, with UserActions, which
 * the presenter implements and which drives the View.
 */
package tv.sliver.android.features.gamechannels

import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel

class GameChannelsContract {
    interface View {
        fun openChannel(channel: Channel)
        fun showGame(game: SliverGame)
        fun hideLoading()
        fun hideContent()
        fun showContent()
        fun showChannels(channels: List<Any>)
    }

    interface UserActions {
        fun getChannels()
        fun setView(view: View)
    }
}
