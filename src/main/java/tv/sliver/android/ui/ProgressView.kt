/*
 * A full-width loading row inflated from its layout, padded by big_margin above and below with no
 * side padding.
 */
package tv.sliver.android.ui

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import tv.sliver.android.R

class ProgressView(context: Context) : FrameLayout(context) {

    init {
        // Inflation is skipped in the layout editor preview.
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        View.inflate(context, R.layout.view_progress, this)

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        val pad = resources.getDimension(R.dimen.big_margin).toInt()
        val padY = pad
        setPadding(0, padY, 0, pad)
    }
}
