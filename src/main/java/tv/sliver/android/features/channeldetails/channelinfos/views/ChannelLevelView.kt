/*
 * Shows a channel's level, rank icons and XP progress as "xp / max" text plus a bar sized to the
 * share of XP earned. The view is built only from code, with RecyclerView params that make it a
 * full-width list cell. setModel binds the data. The bar width is set in a pre-draw callback,
 * because the background line's width is only known after layout.
 */
package tv.sliver.android.features.channeldetails.channelinfos.views

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemChannelXP
import tv.sliver.android.utils.LevelXPHelper

class ChannelLevelView : ConstraintLayout {

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.cell_channel_info_xp_and_level, this)
        layoutParams = RecyclerView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
    }

    fun setModel(recyclerItemChannelXP: RecyclerItemChannelXP) {

        // With no channelXP, nothing is changed and earlier values stay.
        recyclerItemChannelXP.channelXP?.let { channelXP ->
            val maxXP = channelXP.xpToNextLevel + channelXP.xp

            val spannableString = SpannableString("${channelXP.xp} / $maxXP")
            // The colour span covers only the digits of xp: "300" has length 3, so it spans
            // characters 0 to 3.
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.sliver_black)), 0, channelXP.xp.toString().length, 0)

            findViewById<TextView>(R.id.xpText).text = spannableString
            findViewById<TextView>(R.id.levelText).text = channelXP.level.toString()

            // Sizes the progress line once the background line has been measured
            findViewById<View>(R.id.lineBackground).let {
                // Runs once before the next draw, then removes itself. Width is measuredWidth × xp
                // / maxXP, for example 400px × 0.3 = 120px. If maxXP is 0, the float division
                // gives NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
                OneShotPreDrawListener.add(it, Runnable {
                    val lineProgressWidth: Int = (it.measuredWidth * (channelXP.xp.toFloat() / maxXP)).toInt()
                    // The new params replace those from the XML and pin the bar's start, top and
                    // bottom to the background line, so it grows from the start edge.
                    val layoutParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(lineProgressWidth, resources.getDimension(R.dimen.line_progress_height).toInt())

                    layoutParams.bottomToBottom = R.id.lineBackground
                    layoutParams.startToStart = R.id.lineBackground
                    layoutParams.topToTop = R.id.lineBackground

                    findViewById<View>(R.id.lineProgress).layoutParams = layoutParams
                })
            }
            val lineProgress = findViewById<View>(R.id.lineProgress)

            // The level alone picks the bar background, both icons and the tint colour through
            // LevelXPHelper.
            lineProgress.setBackgroundResource(LevelXPHelper.getLevelBadgeResId(channelXP.level))
            findViewById<ImageView>(R.id.levelRankIcon).setImageResource(LevelXPHelper.getLevelRankIconResId(channelXP.level))
            findViewById<ImageView>(R.id.levelIcon).setImageResource(LevelXPHelper.getLevelRankIconAltResId(channelXP.level))
            findViewById<ImageView>(R.id.levelIcon).setColorFilter(
                    ContextCompat.getColor(context, LevelXPHelper.getLevelTitleResId(channelXP.level)),
                    PorterDuff.Mode.SRC_ATOP
            )
        }
    }
}
