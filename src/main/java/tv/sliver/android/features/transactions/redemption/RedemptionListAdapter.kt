/*
 * Shows the fragment's mixed list in a `RecyclerView`. Each element is either an `InventoryItem`
 * or a `RecyclerItemProgress` marker. `getItemViewType` maps these to two view types,
 * `onCreateViewHolder` builds a `RedemptionItemView` or `ProgressView` for them, and
 * `onBindViewHolder` fills only the redemption rows. `items` is the same list the fragment edits
 * before calling `notifyDataSetChanged`.
 */
package tv.sliver.android.features.transactions.redemption

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.ui.ProgressView
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress

class RedemptionListAdapter(val redemptionListener: RedemptionItemView.Listener) : androidx.recyclerview.widget.RecyclerView.Adapter<RedemptionListAdapter.ViewHolder>(){
    /**
     * Null until the fragment assigns a list; `getItemCount` then returns 0.
     */
    var items: ArrayList<Any>? = null

    companion object {
        val TYPE_REDEMPTION_ITEM = 0
        val TYPE_PROGRESS = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when(viewType){
            TYPE_REDEMPTION_ITEM -> {
                val invItem  = RedemptionItemView(parent.context)
                // The listener is set once per created row and stays with the view through every
                // rebind.
                invItem.listener = redemptionListener
                ViewHolder(invItem)
            }
            TYPE_PROGRESS -> {
                val progressView = ProgressView(parent.context)
                ViewHolder(progressView)
            }
            else -> {
                val invItem  = RedemptionItemView(parent.context)
                invItem.listener = redemptionListener
                ViewHolder(invItem)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Progress rows have nothing to bind.
        if(holder.view is RedemptionItemView) {
            val inventoryItemView = holder.view as RedemptionItemView
            // Assumes every non-progress element is an `InventoryItem`; any other element type
            // throws `ClassCastException`.
            inventoryItemView.setModel(items?.get(position) as InventoryItem)

        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // Only the marker object selects `TYPE_PROGRESS`; every other element is treated as a
        // redemption item.
        return if(items?.get(position) is RecyclerItemProgress){
            TYPE_PROGRESS
        }else{
            TYPE_REDEMPTION_ITEM
        }
    }

    /**
     * The two constructors limit a holder to a redemption row or a progress view, the only kinds
     * `onBindViewHolder` expects.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var view: View

        constructor(itemView: RedemptionItemView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: ProgressView) : super(itemView) {
            view = itemView
        }
    }

}
