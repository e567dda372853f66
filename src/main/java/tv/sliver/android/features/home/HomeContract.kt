package tv.sliver.android.features.home

import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel

/**
 * A class used for implementing the MVP pattern
 */
class HomeContract {

    interface View {
        fun showItems(items: ArrayList<Any>)

        fun showContent()
        fun hideContent()

        fun showLoading()
        fun hideLoading()

        fun openGame(game: SliverGame)

        fun openChannel(channel: Channel)
    }

    interface UserActions {

        /**
         * Must be called before getData or getHomepage, because both update the view.
         */
        fun setView(view: HomeContract.View)

        /**
         * Entry point for loading; the presenter delegates to getHomepage.
         */
        fun getData()

        /**
         * Gets homepage data from the API
         */
        fun getHomepage()
    }
}
