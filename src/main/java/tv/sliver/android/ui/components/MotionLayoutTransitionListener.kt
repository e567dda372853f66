/*
 * Gives every MotionLayout.TransitionListener callback an empty body, so an open subclass can
 * override only the transition events it needs and ignore the rest.
 */
package tv.sliver.android.ui.components

import androidx.constraintlayout.motion.widget.MotionLayout

open class MotionLayoutTransitionListener : MotionLayout.TransitionListener {
    override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {
    }

    override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {
    }

    override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {

    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {

    }
}
