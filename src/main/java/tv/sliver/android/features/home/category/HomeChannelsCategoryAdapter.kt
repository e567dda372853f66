/*
 * Supplies ChannelView rows to a RecyclerView from a mutable list of Channel models. Every row
 * uses view type 0. onCreateViewHolder builds a ChannelView and attaches channelListener to it.
 * onBindViewHolder then pushes the Channel at the bound position into that view.
 */
package tv.sliver.android.features.home.category

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChannelView

class HomeChannelsCategoryAdapter: RecyclerView.Adapter<HomeChannelsCategoryAdapter.ViewHolder>() {

    companion object {
        const val defaultCount = 8
    }

    var items: ArrayList<Channel> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    /**
     * This listener is read only in onCreateViewHolder, so it must be assigned before the
     * RecyclerView creates its first row. Reading a lateinit before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var channelListener : ChannelView.Listener

    override fun onBindViewHolder(holder: HomeChannelsCategoryAdapter.ViewHolder, position: Int) {
        if (holder.view is ChannelView) {
            (holder.view as ChannelView).setModel(items[position])
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HomeChannelsCategoryAdapter.ViewHolder {
        return when (viewType) {
            0 -> {
                ViewHolder(ChannelView(parent.context).apply { setListener(channelListener) })
            }
            else -> throw IllegalArgumentException()
        }
    }

    class ViewHolder(channelView: ChannelView) : RecyclerView.ViewHolder(channelView) {
        var view: View? = channelView
    }
}
