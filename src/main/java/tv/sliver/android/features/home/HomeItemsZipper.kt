package tv.sliver.android.features.home

import io.reactivex.functions.BiFunction

import tv.sliver.android.R
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.home.HomeGamesCategory
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

/**
 * Class used for displaying the games and the channels together
 */
internal object HomeItemsZipper : BiFunction<List<Channel>, List<SliverGame>, ArrayList<Any>> {

    override fun apply(tfuelChannels: List<Channel>, topGames: List<SliverGame>): ArrayList<Any> {
        val items = ArrayList<Any>()
        // The title always sits at index 0, which is why the games row index counts it.
        items.add(RecyclerItemTitle(R.string.popular_t_fuel_channels))
        // With five channels the order is title, two channels, games row, then three channels.
        // With no channels it is title then games row. In two columns the first two channels fill
        // one row.
        items.addAll(tfuelChannels)
        // The games row goes after the first two channels, or at the end when there are fewer
        items.add(minOf(3, items.size), HomeGamesCategory(
                R.string.top_games,
                gamesList = ArrayList(topGames)))
        return items
    }
}
