/*
 * Turns the mixed items of VideoDetailsData into list rows for the details screen. getItemViewType
 * picks the row type from the class of each item, and onCreateViewHolder and onBindViewHolder both
 * rely on that mapping to build and fill matching views. The like, follow, subscription and live
 * flags are read from the shared data at bind time, so changes show only after the list is
 * notified.
 */
package tv.sliver.android.features.videodetails

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.features.videodetails.views.CommentView
import tv.sliver.android.features.videodetails.views.VideoDetailsHeaderView
import tv.sliver.android.features.videodetails.views.VideoDetailsStreamerView
import tv.sliver.android.features.videodetails.views.VideoDetailsTitleView
import tv.sliver.android.models.Comment
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class VideoDetailsAdapter @Inject constructor(private val videoData: VideoDetailsData,
                                              private val headerListener: VideoDetailsHeaderView.Listener,
                                              private val streamerListener: VideoDetailsStreamerView.Listener
                                              ) : RecyclerView.Adapter<VideoDetailsAdapter.ViewHolder>() {

  companion object {}

  override fun getItemCount(): Int {
    // The count follows the item list of the shared data object as it stands at the moment.
    return videoData.items.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    return when(viewType) {
      // Each viewType must match the numbers returned by getItemViewType.
      1 -> ViewHolder(CommentView(parent.context))
      // Listeners are attached once, when the view is created, so binding never replaces them.
      2 -> ViewHolder(VideoDetailsHeaderView(parent.context).apply {
        setListener(headerListener)
      })
      3 -> ViewHolder(VideoDetailsTitleView(parent.context))
      4 -> ViewHolder(VideoDetailsStreamerView(parent.context).apply {
        setListener(streamerListener)
      })
      else -> throw IllegalArgumentException("Unknown type in video details adapter")
    }
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    when(getItemViewType(position)) {
      1 -> {
        (holder.view as CommentView).setModel(videoData.items[position] as Comment)
        (holder.view as CommentView).setHighlighted(position == itemCount - 1)
      }
      2 -> {
        (holder.view as VideoDetailsHeaderView).setVideo(videoData.items[position] as Video)
        (holder.view as VideoDetailsHeaderView).setIsLikingVideo(videoData.liking)
      }
      3 -> {
        (holder.view as VideoDetailsTitleView).setTitle((videoData.items[position] as RecyclerItemTitle).titleRes)
      }
      4 -> {
        (holder.view as VideoDetailsStreamerView).setChannel(videoData.items[position] as Channel)
        (holder.view as VideoDetailsStreamerView).setIsFollowing(videoData.following)
        (holder.view as VideoDetailsStreamerView).setIsSub(videoData.sub)
        (holder.view as VideoDetailsStreamerView).setFollowMode(videoData.showLive)
      }
    }
  }

  /**
   * Any item that is not a Video, Channel, Comment or RecyclerItemTitle throws, which breaks both
   * counting the row types and binding.
   */
  override fun getItemViewType(position: Int): Int =
      when(videoData.items[position]) {
        is Video -> 2
        is Channel -> 4
        is Comment -> 1
        is RecyclerItemTitle -> 3
        else -> throw IllegalArgumentException("item type not found for video details adapter")
      }

  /**
   * There is one constructor per row view class, so a holder can wrap only these four view types.
   */
  inner class ViewHolder : RecyclerView.ViewHolder {
    val view: View

    constructor(itemView: CommentView) : super(itemView) {
      view = itemView
    }

    constructor(itemView: VideoDetailsTitleView) : super(itemView) {
      view = itemView
    }

    constructor(itemView: VideoDetailsStreamerView) : super(itemView) {
      view = itemView
    }

    constructor(itemView: VideoDetailsHeaderView) : super(itemView) {
      view = itemView
    }

  }
}
