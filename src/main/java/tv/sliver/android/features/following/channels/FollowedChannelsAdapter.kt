/*
 * Displays a mixed list of game title rows and channels in a RecyclerView. getItemViewType returns
 * 1 for a Channel and 0 for anything else. onCreateViewHolder builds a ChannelView or TitleView
 * from that type, and onBindViewHolder casts the item to match the view. channelListener is
 * lateinit and is read whenever a ChannelView is created, so it must be set before the list first
 * lays out channel rows.
 */
package tv.sliver.android.features.following.channels

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChannelView
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class FollowedChannelsAdapter @Inject constructor(
    private var channels: List<Any>
) : RecyclerView.Adapter<FollowedChannelsAdapter.ViewHolder>() {

    lateinit var channelListener: ChannelView.Listener


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val v = holder.view
        when (v) {
            is TitleView -> {
                // Every item that is not a Channel must be a RecyclerItemTitle, or this cast
                // throws ClassCastException.
                v.setModel(channels[position] as RecyclerItemTitle)
            }
            is ChannelView -> {
                v.setModel(channels[position] as Channel)
            }
        }
    }

    // View types: 0 is a game title row, 1 is a channel
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = TitleView(parent.context)
                ViewHolder(view)
            }
            1 -> {
                val view = ChannelView(parent.context)
                // The listener is attached once per created view and not on bind, so reassigning
                // channelListener later does not reach views that already exist.
                view.setListener(channelListener)
                ViewHolder(view)
            }
            else -> throw IllegalArgumentException()
        }
    }

    fun updateChannels(channels: List<Any>) {
        this.channels = channels
        // The whole list is replaced and every visible row is rebound; no item-level change
        // animations run.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channels.size
    }

    override fun getItemViewType(position: Int): Int {
        // For a list of a title followed by two channels, the types are 0, 1, 1.
        return if (channels[position] is Channel) {
            1
        } else {
            0
        }
    }

    companion object {}

    /**
     * The two constructors limit holders to ChannelView and TitleView, which matches the two
     * branches in onBindViewHolder.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {
        val view: View

        constructor(itemView: ChannelView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: TitleView) : super(itemView) {
            view = itemView
        }
    }
}
