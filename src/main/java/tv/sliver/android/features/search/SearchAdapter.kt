/*
 * A RecyclerView adapter for search results that mixes Channel, SliverGame and String entries in
 * one list. getItemViewType maps each entry to 0, 1 or 2, and onCreateViewHolder inflates the
 * matching data-binding layout or the plain top row. onBindViewHolder gives the binding its item
 * and the shared view model, so each row's layout handles its own interactions. The caller
 * replaces items and must then notify the adapter.
 */
package tv.sliver.android.features.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R
import tv.sliver.android.databinding.ItemChannelSearchResultBinding
import tv.sliver.android.databinding.ItemGameSearchResultBinding
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel

/**
 * An adapter which handles search results for channels and games.<br>
 * Keeps a reference to the search view model to handle interactions with search results
 */
class SearchAdapter(
    /**
     * Holds the search view model to handle recycler item interactions
     */
    private val viewModel: SearchViewModel
) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {
    companion object {
        const val    DEFAULT_COUNT = 8
    }

    /**
     * Replaced as a whole by the owner. Assigning it does not notify the adapter.
     */
    var items: List<Any> =  listOf()

    /**
     * A holder has at most one non-null binding, the one for its view type. Holders for String
     * rows have neither.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        var searchChannelBinding: ItemChannelSearchResultBinding?
        var searchGameBinding: ItemGameSearchResultBinding?

        constructor(view: View) : super(view) {
            searchChannelBinding = null
            searchGameBinding = null
        }

        constructor(binding: ItemChannelSearchResultBinding) : super(binding.root) {
            searchChannelBinding = binding
            searchGameBinding = null
        }

        constructor(binding: ItemGameSearchResultBinding) : super(binding.root) {
            searchChannelBinding = null
            searchGameBinding = binding
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // Switches on the holder's view type instead of rechecking the item, so the numbering must
        // match getItemViewType. Type 2 rows bind nothing and show only their static layout.
        when (viewHolder.itemViewType) {
            0 -> {
                viewHolder.searchChannelBinding?.channel = items[i] as Channel
                viewHolder.searchChannelBinding?.viewModel = viewModel
            }
            1 -> {
                viewHolder.searchGameBinding?.game = items[i] as SliverGame
                viewHolder.searchGameBinding?.viewModel = viewModel
            }
            else -> {}
        }
    }

    /**
     * Here i is the view type returned by getItemViewType, not a position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        when (i) {
            0 -> {
                val binding = ItemChannelSearchResultBinding.inflate(inflater, viewGroup, false)
                return ViewHolder(binding)
            }
            1 -> {
                val binding = ItemGameSearchResultBinding.inflate(inflater, viewGroup, false)
                return ViewHolder(binding)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_search_top, viewGroup, false)
                return ViewHolder(view)
            }
            else -> {
                // Reached only for a view type outside 0 to 2.
                throw IllegalArgumentException("search adapter item must be of type channel or game");
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * For example, the list ["top", channel, game] yields types 2, 0 and 1. Any other element type
     * throws, so the list may hold only these three kinds.
     */
    override fun getItemViewType(position: Int): Int {
        if (items[position] is Channel) {
            return 0
        } else if (items[position] is SliverGame) {
            return 1
        } else if (items[position] is String) {
            return 2
        } else {
            throw IllegalArgumentException("search adapter item must be of type channel or game");
        }
    }
}
