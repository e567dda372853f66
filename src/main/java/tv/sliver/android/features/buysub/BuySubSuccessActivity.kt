/*
 * Shows a confirmation screen after a subscription purchase, with a circle-cropped badge image
 * loaded by Glide and a streamer name. Both values arrive as intent extras set by start(), which
 * launches the screen with a scene transition. dispatchTouchEvent records the raw Y on ACTION_DOWN
 * and moves a layout view down once a drag passes dismissThreshold, which onCreate reads from
 * resources. On ACTION_UP it either finishes with the reverse transition or animates the view
 * back.
 */
package tv.sliver.android.features.buysub

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers

class BuySubSuccessActivity : AppCompatActivity() {
    companion object {
        /**
         * The context must be an Activity because it is cast for makeSceneTransitionAnimation, so
         * any other Context throws ClassCastException.
         */
        fun start(context: Context, badgeThumbnail: String, streamerName: String ) {
            val intent = Intent(context, BuySubSuccessActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ARGUMENT_BADGE_THUMBNAIL, badgeThumbnail)
            bundle.putString(ARGUMENT_STREAMER_NAME, streamerName)
            intent.putExtras(bundle)
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
        }
        private const val ARGUMENT_BADGE_THUMBNAIL = "argument_badge_thumbnail"
        private const val ARGUMENT_STREAMER_NAME = "argument_streamer_name"
    }

    // Y position to determine the dragging gesture
    private var startY: Int = -1
    // Drag distance after which the container follows the finger
    private var dismissThreshold: Float = -1f
    // Is a drag happening
    private var isDragging = true


    /**
     * Using TouchEvent to drag and dismiss the BuySubSuccessActivity
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            startY = motionEvent.rawY.toInt()
            isDragging = true
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (isDragging) {
                val rawY = motionEvent.rawY
                // For example, with startY 400, rawY 700 and a threshold of 100, delta is 300 and
                // the view is set to y 160, because only the distance past the threshold is
                // applied, scaled by 0.8.
                val delta = rawY.toInt() - startY

                if (delta > dismissThreshold) {
                    findViewById<ConstraintLayout>(R.id.C0).animate().y((delta - dismissThreshold) * 0.8f).setDuration(0).start()

                    // Consuming the move keeps child views from seeing it while the view follows
                    // the finger, and shorter moves go on to super.
                    return true
                }
            }
        } else if (motionEvent.action == MotionEvent.ACTION_UP && isDragging) {
            val rawY = motionEvent.rawY
            val delta = rawY.toInt() - startY

            // A release at least as long as the first value from UIHelpers.getScreenSize closes
            // the screen. A shorter one targets y 0 with an overshoot over 300 ms.
            if (delta >= UIHelpers.getScreenSize(this)[0]) {
                finishAfterTransition()
            } else {
                findViewById<ConstraintLayout>(R.id.C0).animate().y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
            }

            // Taps shorter than the threshold fall through, so the click listeners set in onCreate
            // still fire.
            if (delta > dismissThreshold) {
                return true
            }
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Overriding the default onCreate call to set the UI for this Activity
     *
     * @param savedInstanceState If not null, then this has the instance information that was sent by the OS
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558460)
        supportActionBar?.hide()

        this.dismissThreshold = resources.getDimension(2131099743)

        findViewById<ImageView>(R.id.d0).setOnClickListener {
            finishAfterTransition()
        }
        findViewById<TextView>(R.id.W3).setOnClickListener {
            finishAfterTransition()
        }

        if (intent != null) {

            val badgeUrl = intent.getStringExtra(ARGUMENT_BADGE_THUMBNAIL)

            Glide.with(this).load(badgeUrl).apply(ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop())).into(findViewById<ImageView>(R.id.x))
            findViewById<TextView>(R.id.Q5).text = intent.getStringExtra(ARGUMENT_STREAMER_NAME)

        }
        else finishAfterTransition()
    }

}
