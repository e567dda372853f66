/*
 * Empty implementations of every android.transition listener callback, abstract so callers
 * subclass it and override only the events they handle.
 */
package tv.sliver.android.ui.components

import android.transition.Transition

abstract class TransitionListenerAdapter : Transition.TransitionListener {
    override fun onTransitionEnd(transition: Transition) {}
    override fun onTransitionResume(transition: Transition) {}
    override fun onTransitionPause(transition: Transition) {}
    override fun onTransitionCancel(transition: Transition) {}
    override fun onTransitionStart(transition: Transition) {}
}
