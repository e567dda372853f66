/*
 * Drives game visuals: a buff's state drawn as a growing arc on a view's background, a slow
 * endless spin, and colours chosen by rarity name. animateBuffOverlay computes a final sweep angle
 * and runs a 500 ms ValueAnimator. Its BuffArcUpdateListener replaces the view background with a
 * new arc on every frame.
 */
package tv.sliver.android.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.ArcShape
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import tv.sliver.android.models.game.Buff

object GameHelper {
    fun animateBuffOverlay(buff: Buff?, buffOverlay: View, color: Int) {
        val totalTime =
            buff?.duration?.let { duration -> duration * 60 }
        val elapsedTime =
            buff?.remainingTime?.let { remainingTime -> remainingTime / 60 }
        // Example: duration 5 and remainingTime 600 give totalTime 300 and elapsedTime 10, so the
        // arc ends at 10 / 300 * 360 = 12 degrees. A null buff or remainingTime gives 0, and a
        // null duration divides by 1.
        val finalAngle: Float? =
            elapsedTime?.let { elapsed -> (elapsed.toFloat() / (totalTime?.toFloat() ?: 1f)) * 360 }
        val animator = ValueAnimator.ofFloat(0f, finalAngle ?: 0f)
        animator.addUpdateListener(BuffArcUpdateListener(color, buffOverlay))
        animator.duration = 500
        animator.start()
    }

    fun startSpinAnimation(bgView: View) {
        val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.interpolator = LinearInterpolator()
        // Linear interpolation at 24000 ms per turn gives a steady 15 degrees per second,
        // repeating endlessly.
        animation.duration = 24000
        animation.repeatCount = Animation.INFINITE

        bgView.startAnimation(animation)
    }

    /**
     * Sets the colour on the passed drawable itself and returns that same instance; a null or
     * unknown rarity takes the else colour.
     */
    fun applyRarityBackground(rarity: String?, shapeDrawable: GradientDrawable, context: Context): Drawable {
        when (rarity) {
            "gold" -> shapeDrawable.setColor(ContextCompat.getColor(context, 2131034217))
            "blue" -> shapeDrawable.setColor(ContextCompat.getColor(context, 2131034216))
            "purple" -> shapeDrawable.setColor(ContextCompat.getColor(context, 2131034226))
            "pink" -> shapeDrawable.setColor(ContextCompat.getColor(context, 2131034223))
            "red" -> shapeDrawable.setColor(ContextCompat.getColor(context, 2131034229))
            else -> shapeDrawable.setColor(ContextCompat.getColor(context, 2131034220))
        }

        return shapeDrawable
    }

    /**
     * Null or any unlisted rarity returns the else id.
     */
    fun getRarityColorRes(rarity: String?): Int {
        return when (rarity) {
            "gold" -> 2131165970
            "blue" -> 2131165391
            "purple" -> 2131165394
            "pink" -> 2131165393
            "red" -> 2131165395
            else -> 2131165392
        }
    }

    private class BuffArcUpdateListener(private val color: Int, private val view: View) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animator: ValueAnimator) {
            val updatedAngle = animator.animatedValue as Float
            // Android measures angles clockwise from three o'clock, so a start of 270 is the top
            // and the sweep grows clockwise from twelve o'clock.
            val shape = ArcShape(270f, updatedAngle)

            // A new drawable is built each frame, so the arc and its colour replace the whole
            // background every time.
            val drawable = ShapeDrawable(shape)
            drawable.paint.setColor(color)

            view.background = drawable
        }
    }
}
