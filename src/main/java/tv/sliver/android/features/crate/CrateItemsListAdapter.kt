/*
 * Feeds a RecyclerView from one mixed list of Prize and RecyclerItemCrateSubtitle entries.
 * getItemViewType picks the view type from each entry's class, onCreateViewHolder builds the
 * matching view, and onBindViewHolder binds it by checking the view's class. Toggling any subtitle
 * flips the shared showDropRates flag and rebinds every row. A null list counts as empty, and an
 * entry of any other type throws IllegalArgumentException.
 */
package tv.sliver.android.features.crate

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.features.inventory.CrateItemView
import tv.sliver.android.models.game.Prize
import tv.sliver.android.ui.CrateSubtitleView
import tv.sliver.android.ui.recyclermodels.RecyclerItemCrateSubtitle

/**
 * RecyclerView Adapter for crate prizes and subtitles.
 */
class CrateItemsListAdapter : RecyclerView.Adapter<CrateItemsListAdapter.ViewHolder>() {
    /**
     * There is one constructor for each supported view class, so no other view can be wrapped.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var view: View

        constructor (itemView: CrateItemView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: CrateSubtitleView) : super(itemView) {
            view = itemView
        }
    }

    /**
     * Entries must be Prize or RecyclerItemCrateSubtitle, matching the types that getItemViewType
     * accepts.
     */
    var items: ArrayList<Any>? = null
    var crateItemListener: CrateItemView.Listener? = null
    // For showing drop rate for each prize.
    var showDropRates = false
    // Passed on to the subtitle views.
    var premium = false

    companion object {
        val TYPE_PRIZE = 0

        val TYPE_SUBTITLE = 1
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val isPrize = holder.view is CrateItemView

        when {
            isPrize -> (holder.view as CrateItemView).bindPrize(
                items?.get(position) as Prize,
                showDropRates
            )
            holder.view is CrateSubtitleView -> (holder.view as CrateSubtitleView).bindTitle(
                items?.get(
                    position
                ) as RecyclerItemCrateSubtitle, premium
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_PRIZE -> ViewHolder(CrateItemView(parent.context).also {
            // The listener is read when a view is created, so it must be set before the first row
            // is built; later changes do not reach views that already exist.
            it.listener = crateItemListener
        })
        TYPE_SUBTITLE -> ViewHolder(CrateSubtitleView(parent.context).also {
            it.listener = object : CrateSubtitleView.Listener {
                override fun onToggled() {
                    // Update all the views.
                    showDropRates = !showDropRates
                    // Rebinds every row so that all prizes show or hide their drop rates together.
                    notifyDataSetChanged()
                }
            }
        })
        else -> throw IllegalArgumentException()
    }


    override fun getItemCount() = items?.size ?: 0

    override fun getItemViewType(position: Int) = when (items?.get(position)) {
        is RecyclerItemCrateSubtitle -> TYPE_SUBTITLE
        is Prize -> TYPE_PRIZE
        else -> throw IllegalArgumentException()
    }
}
