/*
 * Binds the screen's flat item list to rows by position: the header at 0, the title at 1 and feed
 * messages after that. onCreateViewHolder builds the view for each type and wires the matching
 * listener, and onBindViewHolder picks the model cast from the holder's concrete view class. The
 * list is held as passed, so its producer has to keep that order and types.
 */
package tv.sliver.android.features.dashboard.feed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.features.following.feed.views.FeedMessageListener
import tv.sliver.android.features.following.feed.views.FeedMessageView
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.ui.TitleView
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class SendFeedMessageAdapter(private val items : ArrayList<Any>, private val postListener: FeedMessageListener, private val headerListener: SendFeedMessageHeaderView.Listener) : RecyclerView.Adapter<SendFeedMessageAdapter.ViewHolder>() {

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Each cast expects the item at that position to have the type getItemViewType implies; any
    // other type throws ClassCastException.
    when(holder.view) {
      is FeedMessageView -> {
        (holder.view).setModel(items[position] as InboxMessage)
      }
      is TitleView -> {
        (holder.view).setModel(items[position] as RecyclerItemTitle)
      }
      is SendFeedMessageHeaderView -> {
        (holder.view).setModel(items[position] as RecyclerViewSendFeedHeader)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    when(viewType) {
      VIEW_TYPE_MESSAGE -> {
        return ViewHolder(FeedMessageView(parent.context).apply {
          listener = postListener
        })
      }
      VIEW_TYPE_HEADER -> {
        return ViewHolder(SendFeedMessageHeaderView(parent.context).apply {
          listener = headerListener
        })
      }
      VIEW_TYPE_TITLE -> {
        return ViewHolder(TitleView(parent.context))
      }
    }
    // Reached only for a viewType other than the three constants.
    throw IllegalArgumentException("Type not found for send feed message adapter")
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    // Types come from position alone, so a list shorter than two items has no title row.
    return when(position) {
      0 -> {
        VIEW_TYPE_HEADER
      }
      1 -> {
        VIEW_TYPE_TITLE
      }
      else -> {
        VIEW_TYPE_MESSAGE
      }
    }
  }

  companion object {
    /**
     * The values only tell the types apart.
     */
    private const val VIEW_TYPE_MESSAGE = 2
    private const val VIEW_TYPE_HEADER = 1
    private const val VIEW_TYPE_TITLE = 3
  }

  /**
   * The three constructors limit holders to these view classes, and view keeps the concrete class
   * for onBindViewHolder.
   */
  inner class ViewHolder : RecyclerView.ViewHolder {
    val view : View
    constructor(itemView: FeedMessageView) : super(itemView) {
      view = itemView
    }
    constructor(itemView: SendFeedMessageHeaderView) : super(itemView) {
      view = itemView
    }
    constructor(itemView: TitleView) : super(itemView) {
      view = itemView
    }
  }
}
