/*
 * Enlarges and pads a toolbar title while the entering activity's shared-element transition runs,
 * then restores it. The start callback records the title's current size so the end callback can
 * put it back. doOnEnd is called once the title is reset.
 */
package tv.sliver.android.features.settings

import android.app.Activity
import android.app.SharedElementCallback
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import tv.sliver.android.R

object SettingsSharedCallback {
    fun initTransition(activity: Activity, toolbarTitle: TextView, doOnEnd: () -> Unit = NoOpOnEnd) {
        val endTextSize = activity.resources.getDimensionPixelSize(R.dimen.font_xlarge)
        activity.setEnterSharedElementCallback(object : SharedElementCallback() {
            // Stays -1 until onSharedElementStart runs, and the end callback restores the size
            // only when it is positive.
            private var textSize: Float = -1.0f

            override fun onSharedElementStart(
                sharedElementNames: MutableList<String>?,
                sharedElements: MutableList<View>?,
                sharedElementSnapshots: MutableList<View>?
            ) {
                textSize = toolbarTitle.textSize
                // TextView.textSize is in pixels, so sizes are set with COMPLEX_UNIT_PX to avoid
                // scaling them again.
                toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, endTextSize.toFloat())
                val topPadding = activity.resources.getDimension(R.dimen.padding_medium_size).toInt()
                val hPadding = activity.resources.getDimension(R.dimen.padding_large_size).toInt()
                toolbarTitle.setPadding(hPadding, topPadding, hPadding, topPadding)
            }

            override fun onSharedElementEnd(
                sharedElementNames: MutableList<String>?,
                sharedElements: MutableList<View>?,
                sharedElementSnapshots: MutableList<View>?
            ) {
                if (textSize > 0) toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                // Padding goes to zero, not to whatever it was before the start callback.
                toolbarTitle.setPadding(0, 0, 0, 0)
                doOnEnd()
            }
        })
    }

    private object NoOpOnEnd : () -> Unit {
        override fun invoke() { }
    }
}
