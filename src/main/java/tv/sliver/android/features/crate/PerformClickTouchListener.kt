package tv.sliver.android.features.crate

import android.view.MotionEvent
import android.view.View

/**
 * Turns every touch into a performClick.
 */
internal object PerformClickTouchListener : View.OnTouchListener {
    /**
     * This runs for every MotionEvent, including down, move and up, so one gesture can click more
     * than once. Returning the performClick result means the event counts as consumed only when a
     * click was handled.
     */
    override fun onTouch(v: View, event: MotionEvent) = v.performClick()
}
