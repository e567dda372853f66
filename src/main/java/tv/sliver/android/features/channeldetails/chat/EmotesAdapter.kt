/*
 * Feeds a RecyclerView a mixed list of emote section titles and emotes. getItemViewType maps each
 * item's class to type 0 (title) or 1 (emote), onCreateViewHolder builds the matching view, and
 * onBindViewHolder casts the view and the item back to pass the model. The adapter's own list is
 * changed in place by setItems, and every emote view gets the shared click listener when it is
 * created.
 */
package tv.sliver.android.features.channeldetails.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.UserEmote
import tv.sliver.android.ui.recyclermodels.RecyclerItemEmoteTitle

class EmotesAdapter(private val items: ArrayList<Any>,
                    private val listener: EmoteView.Listener): RecyclerView.Adapter<EmotesAdapter.ViewHolder>() {
    companion object {
        const val SPAN_COUNT = 8
    }

    /**
     * The two constructors take only the two view classes, so view is always an EmoteView or
     * EmoteTitleView, which the casts in onBindViewHolder rely on.
     */
    inner class ViewHolder: RecyclerView.ViewHolder {
        constructor(view: EmoteView) : super(view) {
            this.view = view
        }

        constructor(view: EmoteTitleView) : super(view) {
            this.view = view
        }

        val view: View
    }

    override fun getItemViewType(position: Int): Int {
        // An item of any other class throws, both here and in onBindViewHolder, which calls this
        // again.
        return when (items[position]) {
            is UserEmote -> 1
            is RecyclerItemEmoteTitle -> 0
            else -> throw IllegalArgumentException("Unknown item type in Emotes Adapter")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmotesAdapter.ViewHolder {
        return when (viewType) {
            0 -> {
                val context = parent.rootView.context
                val view = EmoteTitleView(context)
                ViewHolder(view)
            }
            1 -> {
                val context = parent.rootView.context
                val view = EmoteView(context)
                view.listener = listener
                ViewHolder(view);
            }
            else -> throw IllegalArgumentException("View type doesn't exist in Emotes Adapter")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                (holder.view as EmoteTitleView).setModel(items[position] as RecyclerItemEmoteTitle)
            }
            1 -> {
                (holder.view as EmoteView).setModel(items[position] as UserEmote)
            }
        }
    }

    /**
     * Copies into the adapter's list instead of keeping the argument; passing this.items itself
     * would clear it before copying and leave it empty.
     */
    fun setItems(items: ArrayList<Any>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }
}
