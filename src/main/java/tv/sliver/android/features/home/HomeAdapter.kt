/*
 * Feeds the home list from one mixed list of channels, titles and game-category rows. Each item's
 * class maps to a view type number, and that number picks both the view built and the model bound.
 * The two listeners are lateinit and are read when channel or games rows are created, so they must
 * be set before the list is attached. setItems swaps the whole list and redraws it.
 */
package tv.sliver.android.features.home

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.security.InvalidParameterException

import tv.sliver.android.features.home.category.HomeGameView
import tv.sliver.android.features.home.category.HomeGamesCategoryView
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.home.HomeGamesCategory
import tv.sliver.android.ui.ChannelView
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

/**
 * Adapter for displaying items on the homepage
 */
class HomeAdapter(private var items: ArrayList<Any> = ArrayList())
    : RecyclerView.Adapter<HomeAdapter.ViewHolder>() {

    lateinit var channelListener: ChannelView.Listener
    lateinit var gameListener: HomeGameView.Listener

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Types are 0 channel, 1 title and 2 games category; HomeFragment's span lookup also
        // relies on 0 meaning channel. Any other item class throws.
        return when (items[position]) {
            is Channel -> 0
            is RecyclerItemTitle -> 1
            is HomeGamesCategory -> 2
            else -> throw InvalidParameterException("item view type not found")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> (holder.view as ChannelView).setModel(items[position] as Channel)
            1 -> (holder.view as TitleView).setModel(items[position] as RecyclerItemTitle)
            2 -> (holder.view as HomeGamesCategoryView).setModel(items[position] as HomeGamesCategory)
        }
    }

    fun setItems(items: ArrayList<Any>) {
        // Compared with equals, so a list with the same contents, or the same instance changed in
        // place, leaves the screen as it was.
        if (this.items != items) {
            this.items = items
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = ChannelView(parent.context).apply {
                    setListener(channelListener)
                }
                ViewHolder(view)
            }
            1 -> ViewHolder(TitleView(parent.context))
            2 -> ViewHolder(HomeGamesCategoryView(parent.context).apply {
                setListener(gameListener)
            })
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * There is one constructor per supported view class, so a holder can only be built around a
     * view this adapter knows how to bind.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        val view: View

        constructor(itemView: ChannelView) : super(itemView) { view = itemView }

        constructor(itemView: TitleView) : super(itemView) { view = itemView }

        constructor(itemView: HomeGamesCategoryView) : super(itemView) { view = itemView }
    }

    companion object {
        const val SPAN_COUNT = 4 * 2
    }
}
