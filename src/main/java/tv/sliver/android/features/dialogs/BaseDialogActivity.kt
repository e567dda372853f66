/*
 * Slides dialog content down from one screen height above while a backdrop fades in, and reverses
 * the slide before finishing. onCreate sets up the shared layout with its dialogContainer and
 * dialogBackground views. Subclasses call super.onCreate and then inflate their own content into
 * dialogContainer. Every exit, whether the back key, a backdrop tap or a subclass calling
 * onBackPressed, plays the same slide-up animation.
 */
package tv.sliver.android.features.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import tv.sliver.android.R
import tv.sliver.android.utils.UIHelpers

/**
 * A base for the simple dialogs shown throughout the app.
 * Subclasses inflate their content into the dialog container.
 */
open class BaseDialogActivity : AppCompatActivity() {

    /**
     * Does not call super, so the activity finishes only after the container has slid a full
     * screen height up. The zero transition then stops a system window animation from playing on
     * top of it.
     */
    public override fun onBackPressed() {
        findViewById<View>(R.id.dialogBackground).animate().alpha(0f)
        findViewById<View>(R.id.dialogContainer).animate().translationY(-UIHelpers.getScreenHeight(this).toFloat())
                .setInterpolator(AccelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reactive_dialog)

        supportActionBar?.hide()

        //The content starts one screen height above and slides down once it is about to be drawn,
        //while the background fades in
        findViewById<FrameLayout>(R.id.dialogContainer).translationY = -UIHelpers.getScreenHeight(this).toFloat()
        findViewById<FrameLayout>(R.id.dialogContainer).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                findViewById<FrameLayout>(R.id.dialogContainer).viewTreeObserver.removeOnPreDrawListener(this)
                findViewById<View>(R.id.dialogBackground).animate().alpha(1f)

                findViewById<FrameLayout>(R.id.dialogContainer).animate().translationY(0f)
                        .setInterpolator(DecelerateInterpolator())
                        .setListener(null)
                // Returning false cancels this draw pass, so the frame with the container still at
                // its starting offset is skipped. The listener removes itself first so that it
                // fires only once.
                return false
            }
        })
        // Setting a click listener, even a null one, makes the container clickable. Taps on the
        // dialog are then consumed instead of reaching the backdrop, whose tap closes the dialog.
        findViewById<View>(R.id.dialogContainer).setOnClickListener(null)
        findViewById<View>(R.id.dialogBackground).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }
}
