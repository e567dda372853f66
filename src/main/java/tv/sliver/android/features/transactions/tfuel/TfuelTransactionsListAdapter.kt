/*
 * Feeds a RecyclerView with mixed items: TFuelTransaction rows drawn by TfuelTransactionView and
 * RecyclerItemProgress entries drawn as ProgressView. getItemViewType picks the type,
 * onCreateViewHolder builds the matching view, and onBindViewHolder binds only transaction rows,
 * using the userId given at construction. A null items list counts as empty.
 */
package tv.sliver.android.features.transactions.tfuel

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.ui.ProgressView
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress

class TfuelTransactionsListAdapter(val listener: TfuelTransactionView.Listener,
                                   val userId: String?) : RecyclerView.Adapter<TfuelTransactionsListAdapter.ViewHolder>() {

    companion object

    var items: ArrayList<Any>? = null


    // View type 1 is the loading progress item, 0 a transaction
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 1)
            ViewHolder(ProgressView(parent.context))
        else {
            val view = TfuelTransactionView(parent.context).apply {
                // Every transaction row shares the one listener passed to the adapter.
                setListener(listener)
            }

            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Progress rows carry no data, so binding skips them.
        if (holder.view is TfuelTransactionView) {
            (holder.view as TfuelTransactionView).bind(items?.get(position) as TFuelTransaction, userId)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (items?.get(position) is RecyclerItemProgress)
            return 1

        return 0
    }

    override fun getItemCount() = items?.size ?: 0


    /**
     * The two constructors allow only the two supported row views as holders.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        var view: View

        constructor(itemView: TfuelTransactionView) : super(itemView) {
            view = itemView
        }

        constructor(itemView: ProgressView) : super(itemView) {
            view = itemView
        }
    }
}
