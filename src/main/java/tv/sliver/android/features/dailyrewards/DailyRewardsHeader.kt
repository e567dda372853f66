/*
 * Draws the top of the rewards screen. When showLatestReward is set, bind reveals the most
 * recently won prize with a spinning burst. Otherwise those views are left as the layout defines
 * them. Either way, bind shows the time until the next reward. The activity decides the branch
 * from its newDailyReward extra.
 */
package tv.sliver.android.features.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.view_daily_rewards_header.view.*
import tv.sliver.android.R
import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.GameHelper
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers

class DailyRewardsHeader(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.view_daily_rewards_header, this)
        val itemSpacing = resources.getDimension(R.dimen.margin_tiny).toInt()

        // Only a bottom margin, separating the header from what follows it.
        val layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, itemSpacing)
        this.layoutParams = layoutParams
    }


    fun bind(showLatestReward: Boolean, rewards: List<Prize>, userProgress: DailyRewardsProgress) {
        // set the winning prize
        if (showLatestReward) {
            // numDays is the count of claimed days, so the latest prize sits at index numDays - 1.
            // With numDays 3 that is rewards[2], the tile labelled day 3.
            Glide.with(this)
                    .load(ImageHelpers.buildImageUrl(rewards[userProgress.numDays - 1]?.thumbnailUrl, resources.getDimensionPixelSize(R.dimen.daily_reward_header_thumbnail_width)))
                    .into(dailyRewardThumbnail)
            dailyRewardTitle.text = rewards[userProgress.numDays - 1]?.name ?: ""
            dailyRewardWinningTitle.text = resources.getString(R.string.daily_rewards_list_item_you_won)
            GameHelper.startSpinAnimation(starbustBg)

            // If user has claimed all rewards, display hourglass, otherwise display clock
            if (userProgress.numDays == rewards.size) {
                daily_rewards_reward_hourglass.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hourglass))
            } else {
                daily_rewards_reward_hourglass.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.clock))
            }

            // These views are made visible only in this branch. Without showLatestReward they keep
            // the visibility set in the layout.
            starbustBg.visibility = View.VISIBLE
            daily_rewards_reward_hourglass.visibility = View.VISIBLE
            dailyRewardTitle.visibility = View.VISIBLE
            dailyRewardThumbnail.visibility = View.VISIBLE
        }
        // Runs in both branches, formatting secondsToNextReward with the short duration helper.
        daily_rewards_header_time.text = TimeHelpers.formatDurationShort(context, userProgress.secondsToNextReward)
    }
}
