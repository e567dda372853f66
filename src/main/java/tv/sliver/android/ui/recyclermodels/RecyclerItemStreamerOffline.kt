package tv.sliver.android.ui.recyclermodels

import tv.sliver.android.models.game.Channel

/**
 * Represents a streamer that is offline(Channel object) as an item in the recycler view
 **/
class RecyclerItemStreamerOffline {
    /**
     * Only this class can set it, and nothing here does, so it stays null.
     */
    var channel: Channel? = null
        private set
}
