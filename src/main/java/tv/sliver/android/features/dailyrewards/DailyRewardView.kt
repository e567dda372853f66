/*
 * Builds one tile of the daily rewards grid. The constructor inflates the tile layout and gives
 * the tile fixed-size FlowLayout params. bindReward then fills the day label, thumbnail, title,
 * background and claimed marks from a prize and the user's progress. Thumbnail taps go to
 * listener, which the owner sets and which is only read when a tap happens.
 */
package tv.sliver.android.features.dailyrewards

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.view_daily_reward.view.*
import org.apmem.tools.layouts.FlowLayout
import tv.sliver.android.R
import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.ImageHelpers

class DailyRewardView(context: Context) : ConstraintLayout(context) {

    var listener: Listener? = null

    init {
        View.inflate(context, R.layout.view_daily_reward, this)

        val verticalPadding = resources.getDimension(R.dimen.margin_medium).toInt()
        val horizontalPadding = resources.getDimension(R.dimen.margin_small).toInt()

        // The tile carries FlowLayout params of fixed width and height, so it is meant to sit
        // inside a FlowLayout. The small margin goes left and right, the medium one on top, and
        // none below, so each row's top margin alone sets the vertical gap between rows.
        val params = FlowLayout.LayoutParams(resources.getDimension(R.dimen.daily_reward_width).toInt(), resources.getDimension(R.dimen.daily_reward_height).toInt())
        params.setMargins(horizontalPadding, verticalPadding, horizontalPadding, 0)
        layoutParams = params
    }

    fun bindReward(prize: Prize?, position: Int, userProgress: DailyRewardsProgress, largeSpace: Boolean) {
        // Position is zero-based, so index 0 is labelled day 1.
        dailyRewardDay.text = context.getString(R.string.daily_rewards_horizontal_day, position + 1)
        Glide.with(context)
                .load(ImageHelpers.buildImageUrl(prize?.thumbnailUrl, resources.getDimensionPixelSize(R.dimen.daily_reward_thumbnail_width), type = prize?.type))
                .into(dailyRewardThumbnail)
        dailyRewardTitle.text = prize?.name ?: ""
        // largeSpace picks one of two background resources for the whole tile, and in the
        // unclaimed branch below also for the day label.
        if (largeSpace) {
            setBackgroundResource(2131034541)
        } else {
            setBackgroundResource(2131034288)
        }

        // set check drawable if collected previously
        if (userProgress.numDays > position) {
            // user has claimed this reward previously
            dailyRewardDay.setBackgroundResource(R.color.intense_fuschia)
            // numDays counts claimed days. With numDays 3, positions 0, 1 and 2 show the overlay
            // and check, and position 3 onward stays unmarked.
            listItemRewardCompletedBackground.visibility = View.VISIBLE
            listItemRewardCompletedCheck.visibility = View.VISIBLE
            // The check icon is tinted with the same colour used for the claimed day label.
            listItemRewardCompletedCheck.setColorFilter(ContextCompat.getColor(context, R.color.intense_fuschia), android.graphics.PorterDuff.Mode.SRC_ATOP)
        } else {
            // clear completed states
            if (largeSpace) {
                // Unclaimed tiles always hide the overlay and check; only the day label background
                // depends on largeSpace.
                dailyRewardDay.setBackgroundResource(2131034540)
                listItemRewardCompletedBackground.visibility = View.GONE
                listItemRewardCompletedCheck.visibility = View.GONE
            } else {
                dailyRewardDay.setBackgroundResource(2131034286)
                listItemRewardCompletedBackground.visibility = View.GONE
                listItemRewardCompletedCheck.visibility = View.GONE
            }
        }

        // A null prize gets no click listener, so tapping its thumbnail does nothing. The listener
        // field is read at tap time, so it may be assigned after bindReward.
        if (prize != null) {
            dailyRewardThumbnail.setOnClickListener {
                listener?.onRewardClick(prize)
            }
        }
    }

    /**
     * Implemented by the activity's inner listener, which hands the prize to the presenter.
     */
    interface Listener {
        fun onRewardClick(prize: Prize)
    }
}
