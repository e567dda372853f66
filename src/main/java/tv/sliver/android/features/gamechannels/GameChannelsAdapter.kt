/*
 * Renders a mixed list where Channel entries become ChannelView rows and every other entry becomes
 * a TitleView header. getItemViewType maps each entry to 1 or 0, onCreateViewHolder builds the
 * matching view, and onBindViewHolder casts the entry back to its model. setChannelListener must
 * be called before the first channel row is created, because creating it reads the lateinit
 * listener.
 */
package tv.sliver.android.features.gamechannels

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChannelView
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class GameChannelsAdapter @Inject constructor(private var channels: List<Any>) : RecyclerView.Adapter<GameChannelsAdapter.ViewHolder>() {

    private lateinit var channelListener: ChannelView.Listener

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.view is ChannelView) {
            // The casts rely on getItemViewType, so a non-Channel entry that is not a
            // RecyclerItemTitle throws here.
            holder.view.setModel(channels[position] as Channel)
        } else if (holder.view is TitleView) {
            holder.view.setModel(channels[position] as RecyclerItemTitle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        0 -> ViewHolder(TitleView(parent.context))
        // The listener is attached once per created view, so a later setChannelListener call does
        // not reach rows that already exist.
        1 -> ViewHolder(ChannelView(parent.context).apply { setListener(channelListener) })
        else -> throw IllegalArgumentException()
    }

    fun updateChannels(channels: List<Any>) {
        this.channels = channels
        // The whole list is replaced, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (channels[position]) {
            is Channel -> 1
            else -> 0
        }
    }

    fun setChannelListener(listener: ChannelView.Listener) {
        channelListener = listener
    }

    /**
     * The two constructors limit holders to the two row types that onBindViewHolder checks.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        val view: View

        constructor(view: ChannelView) : super(view) {
            this.view = view
        }

        constructor(view: TitleView) : super(view) {
            this.view = view
        }
    }

    companion object
}
