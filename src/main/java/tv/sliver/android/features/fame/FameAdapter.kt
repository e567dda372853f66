/*
 * Shows a mixed list of famers and placeholder rows in a RecyclerView. getItemViewType picks a row
 * type from the position alone, onCreateViewHolder inflates a data-bound famer row or a plain
 * header or loading view for that type, and onBindViewHolder fills in famer rows only. Callers
 * replace the list through famers and must then notify the adapter themselves.
 */
package tv.sliver.android.features.fame

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import tv.sliver.android.databinding.ItemFamerBinding
import tv.sliver.android.models.game.Famer

/**
 * This class takes care of the Hall of Fame recyclerview adapter setup.
 */
class FameAdapter : RecyclerView.Adapter<FameAdapter.ViewHolder>() {
    /**
     * Holds Famer instances mixed with placeholder values; only positions typed as famer rows are
     * cast to Famer.
     */
    var famers: List<Any> = Collections.emptyList()
    override fun onBindViewHolder(holder: ViewHolder, i: Int) {
        when (holder.itemViewType) {
            // Header and loading rows get no binding, and their famerBinding stays null because
            // only the binding constructor sets it.
            VIEW_TYPE_FAMER -> holder.famerBinding?.famer = famers[i] as Famer
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val vh: ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // Here i is the view type returned by getItemViewType, not a position.
        vh = when (i) {
            VIEW_TYPE_FAMER -> {
                val binding = ItemFamerBinding.inflate(inflater, parent, false)
                ViewHolder(binding)
            }
            VIEW_TYPE_LOADING -> {
                val loadingView = inflater.inflate(2131558568, parent, false)
                ViewHolder(loadingView)
            }
            VIEW_TYPE_HEADER -> {
                val headerView = inflater.inflate(2131558567, parent, false)
                ViewHolder(headerView)
            }
            else -> throw IllegalArgumentException("unknown type")
        }
        return vh
    }

    override fun getItemCount(): Int {
        return famers.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on position, not contents: for [0, f1, f2, 0, f3], position 0 is the
        // header, 3 is loading, and 1, 2 and 4 are famer rows.
        return when (position) {
            0 -> VIEW_TYPE_HEADER
            3 -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_FAMER
        }
    }

    class ViewHolder : RecyclerView.ViewHolder {
        var famerBinding: ItemFamerBinding? = null

        constructor(view: View) : super(view)
        constructor(binding: ItemFamerBinding) : super(binding.root) {
            famerBinding = binding
        }

    }

    companion object {
        private const val VIEW_TYPE_FAMER = 1
        private const val VIEW_TYPE_HEADER = 2
        private const val VIEW_TYPE_LOADING = 3
    }
}
