/*
 * Returns true for every touch, so the view's own touch handling, scrolling included, never runs.
 */
package tv.sliver.android.features.crate

import android.view.MotionEvent
import android.view.View

/**
 * Consumes an OnTouch without performClick.
 */
internal object ConsumeTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent) = true
}
