/*
 * Renders a mixed list of Video, RecyclerItemTitle and RecyclerItemProgress items in one
 * RecyclerView. getItemViewType maps each item's class to 0, 1 or 2, onCreateViewHolder builds the
 * matching view for that code, and onBindViewHolder casts the item back to its model. Only video
 * views get the click listener, and progress rows are never bound to data. The items list belongs
 * to the caller, so its changes show once the caller asks for a refresh.
 */
package tv.sliver.android.features.videos.popularlist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.security.InvalidParameterException
import tv.sliver.android.models.Video
import tv.sliver.android.ui.ProgressView
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.VideoView
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class PopularVideosListAdapter(
    private val items: ArrayList<Any>,
    private val videoListener: VideoView.Listener
) :
    RecyclerView.Adapter<PopularVideosListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The casts rely on getItemViewType having picked the type from this same item, and
            // type 2 needs no binding.
            0 -> (holder.view as VideoView).setModel(items[position] as Video)
            1 -> (holder.view as TitleView).setModel(items[position] as RecyclerItemTitle)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = VideoView(parent.context)
                view.setListener(videoListener)
                ViewHolder(view)
            }
            1 -> {
                ViewHolder(TitleView(parent.context))
            }
            2 -> {
                ViewHolder(ProgressView(parent.context))
            }
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any other class throws, so the list may hold only these three kinds.
        return when (items[position]) {
            is Video -> 0 //video view
            is RecyclerItemTitle -> 1 //title view
            is RecyclerItemProgress -> 2 //progress view
            else -> throw InvalidParameterException("item view type not found")
        }
    }

    /**
     * Having one constructor per view class limits the holder to these three views, and view keeps
     * the reference that onBindViewHolder casts.
     */
    inner class ViewHolder : RecyclerView.ViewHolder {

        val view: View

        constructor(itemView: VideoView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: TitleView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: ProgressView) : super(itemView) {
            view = itemView
        }
    }

    companion object
}
