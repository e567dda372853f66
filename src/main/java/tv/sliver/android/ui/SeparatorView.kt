/*
 * A full-width divider inflated from its layout, with home_carousel_edge_margin applied equally on
 * all four sides.
 */
package tv.sliver.android.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import tv.sliver.android.R

class SeparatorView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.view_separator, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT).apply {
            // The dimension is resolved as a float and truncated to whole pixels before it is used
            // for the margins.
            val homeCarouselMargin = resources.getDimension(R.dimen.home_carousel_edge_margin).toInt()
            setMargins(homeCarouselMargin, homeCarouselMargin, homeCarouselMargin, homeCarouselMargin)
        }
    }
}
