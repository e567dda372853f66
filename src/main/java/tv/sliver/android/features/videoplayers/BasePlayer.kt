/*
 * An abstract FrameLayout base for video players that turns back-key releases into exit requests
 * on its Listener and adjusts the host Activity's system bars when orientation changes. Landscape
 * hides the status and navigation bars in immersive mode; portrait shows them again and, five
 * seconds later, hands orientation back to the sensor. Subclasses supply setLivestream, and the
 * context must be an Activity.
 */
package tv.sliver.android.features.videoplayers

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.Video

abstract class BasePlayer(context: Context, attrs: AttributeSet?) : FrameLayout(
    context, attrs) {
    open var listener: Listener? = null
    protected var orientationRunnable: Runnable? = null

    open var liveStream: Video? = null

    abstract fun setLivestream(video: Video)

    interface Listener {
        fun onToggleSizeRequested()
        fun onTrafficUpdate(traffic: TfuelTraffic)
        fun onExitRequested()
        fun onRetryRequested()
    }

    private fun hideSystemUi() {
        // Casting context to Activity throws if the view was built with a non-Activity context;
        // the flags go to the focused view, or the decor view if nothing has focus.
        val window: Window = (context as Activity).window
        (if (window.currentFocus != null) window.currentFocus else window.decorView)!!
            .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE
            )
    }

    private fun showSystemUi() {
        val window: Window = (context as Activity).window
        (if (window.currentFocus != null) window.currentFocus else window.decorView)!!.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    protected fun handleBackPress() {
        listener?.onExitRequested()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only ACTION_UP notifies the listener, so one press gives one exit request; the event
        // still passes on to the superclass.
        if (event.action == KeyEvent.ACTION_UP && event.keyCode == KeyEvent.KEYCODE_BACK) {
           handleBackPress()
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // This reads the view's current resources, not newConfig.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi()
        } else {
            showSystemUi()
            // hand orientation back to the sensor after a short delay
            if (orientationRunnable == null) {
                orientationRunnable = Runnable {
                    (context as Activity).requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
            postDelayed(
                orientationRunnable, 5000
            )
        }
    }
}
