/*
 * Shows a section heading row on the video details screen. The constructor inflates the layout and
 * applies side margins, a background and equal padding on all four sides, and setTitle loads a
 * string resource into the title text.
 */
package tv.sliver.android.features.videodetails.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import tv.sliver.android.R

class VideoDetailsTitleView(context: Context) : ConstraintLayout(context) {
    init {
        View.inflate(context, R.layout.video_details_title_view, this)

        // Set parameters
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val margin = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        params.setMargins(margin, 0, margin, 0)
        layoutParams = params

        // Default style
        setBackgroundResource(R.color.homeElementBackground)
        val padding = resources.getDimension(R.dimen.defaultMargin).toInt()
        setPadding(padding, padding, padding, padding)
    }

    /**
     * titleRes must be a string resource id; getString throws if no string resource matches it.
     */
    fun setTitle(titleRes: Int) {
        findViewById<TextView>(R.id.title_text_view).text = resources.getString(titleRes)
    }
}
