/*
 * Turns a mixed list of videos, titles, separators and progress markers into RecyclerView rows.
 * getItemViewType maps each item's class to a code, and onCreateViewHolder builds the matching
 * view for that code. onBindViewHolder then fills only the views that take a model.
 */
package tv.sliver.android.features.channelvideos

import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.Video
import tv.sliver.android.ui.ProgressView
import tv.sliver.android.ui.SeparatorView
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.VideoView
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.ui.recyclermodels.RecyclerItemSeparator
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

/**
 * items is read on every callback, so the list passed in is the one displayed.
 */
class ChannelVideosAdapter(
        var items: ArrayList<Any>,
        private val videoListener: VideoView.Listener) : RecyclerView.Adapter<ChannelVideosAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            // Codes 3–6 must match those returned by getItemViewType; any other code throws.
            3 -> {
                ViewHolder(VideoView(parent.context).apply {
                    setListener(videoListener)
                })
            }
            4 -> {
                ViewHolder(TitleView(parent.context))
            }
            5 -> {
                ViewHolder(SeparatorView(parent.context))
            }
            6 -> {
                ViewHolder(ProgressView(parent.context))
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // SeparatorView and ProgressView receive no model, so their rows stay as they were
        // created.
        if(holder.view is VideoView) {
            (holder.view as VideoView).setModel(items[position] as Video)
        }else if(holder.view is TitleView) {
            (holder.view as TitleView).setModel(items[position] as RecyclerItemTitle)
        }
    }

    /**
     * Example: a RecyclerItemTitle at position 0 returns 4, so onCreateViewHolder builds a
     * TitleView. An item of any other class throws, and the message names the item.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position] is Video -> {
                3
            }
            items[position] is RecyclerItemTitle -> {
                4
            }
            items[position] is RecyclerItemSeparator -> {
                5
            }
            items[position] is RecyclerItemProgress -> {
                6
            }
            else -> {
                throw IllegalArgumentException("User Page List Adapter: no corresponding view type ${items[position]}")
            }
        }
    }

    /**
     * Each constructor accepts only one of the four row view types, so a holder cannot wrap any
     * other view. view is the field that onBindViewHolder type-checks.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var view : View?
        constructor(view: VideoView) : super(view) {
            this.view = view
        }
        constructor(view: TitleView) : super(view) {
            this.view = view
        }
        constructor(view: SeparatorView) : super(view) {
            this.view = view
        }
        constructor(view: ProgressView) : super(view) {
            this.view = view
        }
    }

    companion object {
        const val SPAN_COUNT = 8
    }

}
