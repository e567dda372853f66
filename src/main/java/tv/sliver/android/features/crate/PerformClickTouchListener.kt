package tv.sliver.android.features.crate

import android.view.MotionEvent
import android.view.View

/**
 * Turns each finished tap into a performClick.
 */
internal object PerformClickTouchListener : View.OnTouchListener {
    /**
     * Only the up that ends a gesture clicks, so one tap clicks once; down and move go on to the
     * view. Returning the performClick result means the up counts as consumed only when a click
     * was handled.
     */
    override fun onTouch(v: View, event: MotionEvent) = event.action == MotionEvent.ACTION_UP && v.performClick()
}
