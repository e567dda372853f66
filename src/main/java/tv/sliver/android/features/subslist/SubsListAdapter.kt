/*
 * Feeds a RecyclerView with one header row followed by one row per subscription. Position 0 is
 * always the labels view, and position n shows subsList[n - 1]. For example, 3 subs give 4 rows,
 * and row 3 shows subsList[2]. The activity replaces subsList and then calls notifyDataSetChanged.
 */
package tv.sliver.android.features.subslist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.models.UserSub

class SubsListAdapter @Inject constructor(var subsList: List<UserSub>) : RecyclerView.Adapter<SubsListAdapter.ViewHolder>() {
  companion object {
    const val TYPE_SUB = 0
    const val TYPE_LABELS = 1
  }

  /**
   * The two constructors only let a holder wrap a sub row or the labels row.
   */
  inner class ViewHolder : RecyclerView.ViewHolder {
    val view: View

    constructor(itemView: ManageSubView) : super(itemView) {
      view = itemView
    }

    constructor(itemView: ManageSubLabelsView) : super(itemView) {
      view = itemView
    }
  }

  var subViewListener: ManageSubView.Listener? = null

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      // row 0 is the labels header, so subs start one row later
      TYPE_SUB -> (holder.view as ManageSubView).setModel(subsList[position -1])
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val context = parent.context
    return when (viewType) {
      TYPE_SUB -> {
        val view = ManageSubView(context)
        // The listener is copied here once, so rows created before it is set keep a null listener.
        view.listener = subViewListener
        ViewHolder(view)
      }
      TYPE_LABELS -> ViewHolder(ManageSubLabelsView(context))
      else -> throw IllegalArgumentException()
    }
  }

  /**
   * Plus one for the header, so an empty list still yields one row.
   */
  override fun getItemCount() = subsList.size + 1

  override fun getItemViewType(position: Int): Int {
    return if (position == 0) TYPE_LABELS
    else TYPE_SUB
  }

}
