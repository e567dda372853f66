/*
 * Feeds a RecyclerView from one mixed list of models. getItemViewType maps each model's class to a
 * number, onCreateViewHolder turns that number into a view with its listener, and onBindViewHolder
 * casts the model at the position to what that view expects. The numbers in getItemViewType and
 * onCreateViewHolder must stay in step. For example, [RecyclerItemInventoryTitle, InventoryItem,
 * RecyclerItemProgress] gives types 4, 0 and 7, which become a title view, an unclaimed item view
 * and a progress view.
 */
package tv.sliver.android.features.inventory

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.Erc721Item
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.ui.BlankSpaceView
import tv.sliver.android.ui.ProgressView
import tv.sliver.android.ui.SubtitleView
import tv.sliver.android.ui.recyclermodels.RecyclerEmptyInventoryItem
import tv.sliver.android.ui.recyclermodels.RecyclerItemBlankSpace
import tv.sliver.android.ui.recyclermodels.RecyclerItemInventoryTitle
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.ui.recyclermodels.RecyclerItemSubtitle

/**
 * The list is read live by position, so callers that change it must also notify the adapter.
 */
class InventoryAdapter(var inventoryItems: ArrayList<Any>) : RecyclerView.Adapter<InventoryAdapter.ViewHolder>() {
    companion object {}

    /**
     * All three listeners must be set before the first title, unclaimed or Erc721 row is created.
     * Otherwise reading the lateinit throws.
     */
    lateinit var titleListener: InventoryTitleView.Listener
    lateinit var itemUnclaimedListener: InventoryItemUnclaimedView.Listener
    lateinit var itemErc721Listener: InventoryItemErc721View.Listener

    /**
     * There is one constructor per supported view class, and view keeps the concrete view so
     * onBindViewHolder can test it with is.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var view: View

        constructor(itemView: InventoryItemUnclaimedView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: InventoryItemEmptyView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: BlankSpaceView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: InventoryTitleView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: ProgressView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: InventoryItemErc721View) : super(itemView) {
            view = itemView
        }
    }

    /**
     * Views with no branch here, such as blank space, progress and empty rows, are shown as
     * created and need no model.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.view is InventoryItemUnclaimedView)
            (holder.view as InventoryItemUnclaimedView).setModel(inventoryItems[position] as InventoryItem)
        else if (holder.view is InventoryItemErc721View)
            (holder.view as InventoryItemErc721View).setModel(inventoryItems[position] as Erc721Item)
        else if (holder.view is SubtitleView)
            (holder.view as SubtitleView).setModel(inventoryItems[position] as RecyclerItemSubtitle)
        else if (holder.view is InventoryTitleView)
            (holder.view as InventoryTitleView).setModel(inventoryItems[position] as RecyclerItemInventoryTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                val view = InventoryItemUnclaimedView(parent.context).apply {
                    listener = itemUnclaimedListener
                }
                ViewHolder(view)
            }
            5 -> {
                val view = BlankSpaceView(parent.context)
                ViewHolder(view)
            }
            4 -> {
                val view = InventoryTitleView(parent.context).apply {
                    listener = titleListener
                }
                ViewHolder(view)

            }
            7 -> {
                val view = ProgressView(parent.context)
                ViewHolder(view)
            }
            // SPAN_TYPE must differ from 0, 4, 5 and 7, or an earlier branch would take its rows.
            InventoryFragment.SPAN_TYPE -> {
                val view = InventoryItemErc721View(parent.context).apply {
                    listener = itemErc721Listener
                }
                ViewHolder(view)
            }
            else -> {
                val view = InventoryItemEmptyView(parent.context)
                ViewHolder(view)
            }
        }
    }
    override fun getItemCount(): Int = inventoryItems.size

    override fun getItemViewType(position: Int): Int {
        return when (inventoryItems[position]) {
            // Models will be used as view types for this list
            // Pieces will be separated thanks to this.
            is RecyclerItemBlankSpace -> {
                5
            }
            is RecyclerItemInventoryTitle -> {
                4
            }
            is RecyclerItemProgress -> {
                7
            }
            is RecyclerEmptyInventoryItem -> {
                2
            }
            is InventoryItem -> {
                0
            }
            is Erc721Item -> {
                InventoryFragment.SPAN_TYPE
            }
            else -> {
                throw IllegalArgumentException("Unknown type in the Inventory List Adapter")
            }
        }
    }
}
