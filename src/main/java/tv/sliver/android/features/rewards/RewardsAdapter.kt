/*
 * Shows each Prize in the given list as a RewardView in a RecyclerView. Each holder gets a new
 * RewardView, and binding passes it the prize at that position.
 */
package tv.sliver.android.features.rewards

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.models.game.Prize

class RewardsAdapter(
    val rewards: ArrayList<Prize>
) : RecyclerView.Adapter<RewardsAdapter.ViewHolder>() {
    inner class ViewHolder(var view: RewardView) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.view.setModel(rewards[i])
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val rewardView = RewardView(viewGroup.context)
        return ViewHolder(rewardView)
    }

    override fun getItemCount(): Int {
        return rewards.size
    }
}
