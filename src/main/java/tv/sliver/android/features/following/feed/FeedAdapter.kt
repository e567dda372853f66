/*
 * Binds an inbox message list to a RecyclerView, one FeedMessageView per row, each sharing the
 * same listener. The adapter stores the caller's list reference, so refilling that list and
 * calling notifyDataSetChanged is enough to show new messages.
 */
package tv.sliver.android.features.following.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.features.following.feed.views.FeedMessageListener
import tv.sliver.android.features.following.feed.views.FeedMessageView
import tv.sliver.android.models.InboxMessage

class FeedAdapter(
    private val inbox: ArrayList<InboxMessage>,
    private val listener: FeedMessageListener
) : RecyclerView.Adapter<FeedAdapter.ViewHolder>() {

    /**
     * Every row reports type 1, the only type onCreateViewHolder accepts; a new row kind needs
     * both methods changed.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getItemCount(): Int {
        return inbox.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            1 -> {
                return ViewHolder(FeedMessageView(parent.context).apply {
                    listener = this@FeedAdapter.listener
                })
            }
            else -> throw IllegalArgumentException("Type not found for feed adapter")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holder views are always FeedMessageView here; any other view type would be left unbound.
        when (holder.view) {
            is FeedMessageView -> {
                val view: FeedMessageView = holder.view as FeedMessageView
                view.setModel(inbox[position])
            }
        }
    }

    inner class ViewHolder(itemView: FeedMessageView) : RecyclerView.ViewHolder(itemView) {
        val view: View = itemView
    }
}
