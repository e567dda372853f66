/*
 * Turns a flat list of header, ranking and footer objects into rows of a list view. Each element's
 * class picks a view type (1, 2 or 3). That type picks which binding is inflated, and binding
 * hands the element to that binding, or the listener for the footer. The list and the listener are
 * set from outside, and a new list only redraws once the caller sends a change notice.
 */
package tv.sliver.android.features.leaderboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.security.InvalidParameterException
import java.util.Collections
import tv.sliver.android.databinding.ItemLeaderboardFooterBinding
import tv.sliver.android.databinding.ItemLeaderboardHeaderBinding
import tv.sliver.android.databinding.ItemLeaderboardRankingBinding

class LeaderboardAdapter : RecyclerView.Adapter<LeaderboardAdapter.ViewHolder>() {

  companion object {
    const val ITEM_LIMIT = 8
  }

  /**
   * Replaced as a whole, never edited in place. Any element whose class is not one of the three
   * item classes makes getItemViewType throw.
   */
  var leaderboard: List<Any> = Collections.emptyList()

  /**
   * Must be set before a footer row is bound, because reading this lateinit property earlier
   * throws.
   */
  lateinit var adapterListener: Listener

  interface Listener {
    fun onFooterClick()
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    when (holder.itemViewType) {
      // The cast holds because getItemViewType chose this type from the element at the same
      // position.
      1 -> holder.headerBinding?.header = leaderboard[position] as RecyclerItemLeaderboardHeader
      2 -> holder.rankingBinding?.recyclerItem =
        leaderboard[position] as RecyclerItemLeaderboardRanking
      3 -> holder.footerBinding?.listener = adapterListener
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val layoutInflater = LayoutInflater.from(parent.context)

    return when (viewType) {
      1 -> {
        val binding = ItemLeaderboardHeaderBinding.inflate(layoutInflater, parent, false)
        ViewHolder(binding)
      }
      2 -> {
        val binding = ItemLeaderboardRankingBinding.inflate(layoutInflater, parent, false)
        ViewHolder(binding)
      }
      3 -> {
        val binding = ItemLeaderboardFooterBinding.inflate(layoutInflater, parent, false)
        return ViewHolder(binding)
      }
      else -> throw InvalidParameterException("leaderboard view type unknown")
    }
  }

  override fun getItemCount(): Int {
    return leaderboard.size
  }

  override fun getItemViewType(position: Int): Int {
    return when (leaderboard[position]) {
      is RecyclerItemLeaderboardHeader -> 1
      is RecyclerItemLeaderboardRanking -> 2
      is RecyclerItemLeaderboardFooter -> 3
      else -> throw InvalidParameterException("leaderboard view type unknown")
    }
  }

  /**
   * Exactly one binding is non-null, set by whichever constructor matched the inflated layout, so
   * the safe calls in onBindViewHolder reach only that one.
   */
  class ViewHolder : RecyclerView.ViewHolder {
    var headerBinding: ItemLeaderboardHeaderBinding? = null
    var rankingBinding: ItemLeaderboardRankingBinding? = null
    var footerBinding: ItemLeaderboardFooterBinding? = null

    constructor(headerBinding: ItemLeaderboardHeaderBinding) : super(headerBinding.root) {
      this.headerBinding = headerBinding
    }

    constructor(rankingBinding: ItemLeaderboardRankingBinding) : super(rankingBinding.root) {
      this.rankingBinding = rankingBinding
    }

    constructor(footerBinding: ItemLeaderboardFooterBinding) : super(footerBinding.root) {
      this.footerBinding = footerBinding
    }
  }
}
