/*
 * Renders the footer with inventory and need-help links. Each link uses a small click listener
 * class that holds the footer and reads its listener only when tapped. The activity assigns
 * listener later, in showRewards, and taps before that do nothing.
 */
package tv.sliver.android.features.dailyrewards

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R

class DailyRewardsFooter(context: Context?, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    var listener: DailyRewardsFooter.Listener? = null

    init {
        inflate(context, R.layout.view_daily_rewards_footer, this)
        orientation = VERTICAL

        findViewById<TextView>(R.id.daily_rewards_footer_inventory).setOnClickListener(InventoryClickListener(this))
        findViewById<TextView>(R.id.daily_rewards_footer_need_help).setOnClickListener(DailyRewardsFooterClickListener(this))

        val horizontalMargins = resources.getDimension(R.dimen.margin_tiny).toInt()
        // RecyclerView params with the tiny margin on all four sides.
        val layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(horizontalMargins, horizontalMargins, horizontalMargins, horizontalMargins)
        this.layoutParams = layoutParams

        // Underlines the need-help text by adding the underline flag to its existing paint flags.
        findViewById<TextView>(R.id.daily_rewards_footer_need_help).paintFlags = findViewById<TextView>(R.id.daily_rewards_footer_need_help).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    interface Listener {
        fun onSupportClick()
        fun onInventoryClick()
    }
}
