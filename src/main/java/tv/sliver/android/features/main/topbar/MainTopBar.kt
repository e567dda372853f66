/*
 * Runs the main screen's top bar: a tfuel panel that slides down from its button, a scrim behind
 * it that closes it, and a MotionLayout that expands or collapses. bindClickListeners must be
 * called after construction to wire the panel's listener, the toggle button and the expand,
 * collapse and feed-message buttons; before that only the scrim responds. Opening and closing
 * share the animating flag and the scrim view, and expanding always closes the panel first.
 * setUser pushes balances into both the bar and the panel. handleBackPress closes the panel or
 * collapses the layout and reports whether it used the press.
 */
package tv.sliver.android.features.main.topbar

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.motion.widget.MotionLayout
import tv.sliver.android.R
import tv.sliver.android.features.boarding.BoardingActivity
import tv.sliver.android.features.dashboard.feed.SendFeedMessageActivity
import tv.sliver.android.models.User
import tv.sliver.android.utils.NumberHelper

class MainTopBar(context: Context, attributeSet: AttributeSet?)
    : FrameLayout(context, attributeSet),
        TFuelsPanelView.Listener,
        View.OnClickListener {

    /**
     * Called right after the expand or collapse transition is started, not when it finishes.
     */
    interface Listener {
        fun onExpand()
        fun onCollapse()
    }

    /**
     * Set only while the panel is opening. It blocks another open until the slide-in ends. Closing
     * clears it.
     */
    private var animating = false
    var listener: Listener? = null
    private var panelHeight = 0f

    init {
        // Inflates the bar's layout into this view, so every findViewById below looks inside it.
        inflate(context, 2131558600, this)
        panelHeight = resources.getDimension(2131100413)
        val scrim = findViewById<View>(R.id.r5)
        // Tapping the scrim closes the tfuel panel through the same path as a back press.
        scrim.setOnClickListener(ScrimClickListener(this))
    }

    /**
     * Fades the panel in while sliding it down to its resting place, and fades in the scrim. The
     * guard drops taps that arrive while a slide-in is still running.
     */
    private fun openPanel(anchor: View, panel: View) {
        if (animating) return
        animating = true

        hideTfuelPanel()

        anchor.isSelected = true

        // A translationY of exactly 0 means the panel has never been moved, as on the first open.
        // Moving it up by its measured height gives the slide a start point, e.g. 300 px measured
        // starts at -300 and animates to 0. After a close it already sits at minus its height, so
        // it is left there.
        if (panel.translationY == 0f)
            panel.translationY = -panel.measuredHeight.toFloat()

        panel.visibility = View.VISIBLE
        // Only the end of this slide clears animating, so a second open is ignored until it
        // completes.
        panel.animate().alpha(1f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .translationY(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                    }
                })

        findViewById<View>(R.id.r5).visibility = View.VISIBLE
        // A view's property animator and its listener persist across animations. Clearing the
        // listener stops closePanel's end action, which sets the scrim to GONE, from firing after
        // this fade-in.
        findViewById<View>(R.id.r5).animate().alpha(1f)
                .setListener(null)
    }

    /**
     * Does nothing unless the panel is VISIBLE, so an INVISIBLE or GONE panel counts as closed.
     * Each view is set to GONE only when its own fade ends. Until then the panel stays VISIBLE, so
     * the toggle and the back press still treat it as open.
     */
    private fun closePanel(anchor: View, panel: View) {
        if (panel.visibility == View.VISIBLE) {
            // Clears the flag so a new open is accepted even if the slide-in had not finished.
            animating = false
            anchor.isSelected = false

            findViewById<View>(R.id.r5).animate().alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            findViewById<View>(R.id.r5).visibility = View.GONE
                        }
                    })

            panel.animate().alpha(0f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .translationY(-panel.height.toFloat())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            panel.visibility = View.GONE
                        }
                    })
        }
    }

    /**
     * Reached when the panel's FAQ or transactions link asks to close it. It closes the same way
     * as the toggle does.
     */
    override fun onPanelDismissRequested() {
        val tfuelsButton = findViewById<LinearLayout>(R.id.i6)
        val tfuelsPanel = findViewById<TFuelsPanelView>(R.id.q6)
        closePanel(tfuelsButton, tfuelsPanel)
    }

    /**
     * If no installed app handles the ACTION_VIEW intent, a long toast is shown and the exception
     * goes no further.
     */
    override fun onFaqRequested() {
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://community.example/faq/?utm_campaign=tfuel"))
            context.startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            // No app can open the link
            Toast.makeText(context, 2131951946, Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Shared close path for the scrim, the back press and expand.
     */
    fun hideTfuelPanel() {
        val tfuelsButton = findViewById<LinearLayout>(R.id.i6)
        val tfuelsPanel = findViewById<TFuelsPanelView>(R.id.q6)
        closePanel(tfuelsButton, tfuelsPanel)
    }

    /**
     * The panel starts INVISIBLE, not GONE, so it is still measured for openPanel's start offset
     * while closePanel treats it as closed.
     */
    fun bindClickListeners() {
        findViewById<TFuelsPanelView>(R.id.q6).listener = this
        findViewById<LinearLayout>(R.id.i6).setOnClickListener {
            if (findViewById<TFuelsPanelView>(R.id.q6).visibility == View.VISIBLE) {
                closePanel(findViewById<LinearLayout>(R.id.i6), findViewById<TFuelsPanelView>(R.id.q6))
            } else {
                openPanel(findViewById<LinearLayout>(R.id.i6), findViewById<TFuelsPanelView>(R.id.q6))
            }
        }
        // Passing null still makes the panel clickable, so taps on its background are consumed by
        // it.
        findViewById<TFuelsPanelView>(R.id.q6).setOnClickListener(null)
        findViewById<TFuelsPanelView>(R.id.q6).visibility = View.INVISIBLE

        findViewById<ImageView>(R.id.e5).setOnClickListener { expand() }
        findViewById<ImageView>(R.id.e0).setOnClickListener { collapse() }
        findViewById<ImageView>(R.id.j).setOnClickListener {
            SendFeedMessageActivity.start(context)
        }
    }

    /**
     * Returns false if the event is not consumed.
     * Returns true if the event is consumed.
     */
    fun handleBackPress(): Boolean {
        // The panel is checked first, then an expanded layout, meaning the current state is the
        // end constraint set. Otherwise the press is left to the caller.
        if (findViewById<TFuelsPanelView>(R.id.q6).visibility == View.VISIBLE) {
            hideTfuelPanel()
            return true
        } else if (findViewById<MotionLayout>(R.id.m3).currentState == R.id.end) {
            collapse()
            return true
        }
        return false
    }

    /**
     * The background is swapped at once, while the transition runs toward the start state.
     */
    private fun collapse() {
        findViewById<MotionLayout>(R.id.m3).transitionToStart()
        listener?.onCollapse()
        findViewById<MotionLayout>(R.id.m3).setBackgroundResource(2131034292)
    }

    /**
     * Closes the panel first so it is not left open over the expanded layout.
     */
    private fun expand() {
        hideTfuelPanel()

        findViewById<MotionLayout>(R.id.m3).transitionToEnd()
        listener?.onExpand()
        findViewById<MotionLayout>(R.id.m3).setBackgroundResource(2131034529)
    }

    override fun onClick(v: View?) {
        // The context must be an Activity, or the cast throws ClassCastException.
        BoardingActivity.start(context as Activity)
    }

    /**
     * Update the tfuel balance and the Sliver coins balance
     */
    fun setUser(user: User) {
        NumberHelper.formatCompactCount(user.coins)
        findViewById<TFuelsPanelView>(R.id.q6).setUser(user)
        findViewById<TextView>(R.id.k6).text = user.tfuelShort
        // The badge appears only when openXacts is above 0, matching the pending row in the panel.
        if (user.openXacts > 0) {
            findViewById<View>(R.id.v6).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.v6).visibility = View.GONE
        }
        // Shown for every user type except TYPE_USER.
        if (user.type != User.TYPE_USER) {
            findViewById<ImageView>(R.id.j).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.j).visibility = View.GONE
        }
    }
}
