/*
 * Shows a control overlay on a live stream with exit, resolution picker and back buttons, plus
 * picture in picture where the device supports it. Taps arrive at onClick, which passes exit and
 * back to the OverlayListener, opens the resolution dialog or enters picture-in-picture mode.
 * showOverlay fades the overlay in and can start a single 3-second hide timer. hide fades it out
 * and clears that timer, and the hidePending flag stops timers from stacking up. The first Video
 * passed to setLivestream is kept and supplies the resolution list and viewer count. The view
 * needs an Activity context, and a FragmentActivity for the dialog.
 */
package tv.sliver.android.features.videoplayers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.overlay_content_stream.view.*
import tv.sliver.android.R
import tv.sliver.android.features.videoplayers.resolution.ResolutionsDialogFragment
import tv.sliver.android.models.NativeUrl
import tv.sliver.android.models.Video
import tv.sliver.android.ui.ResolutionView

class StreamOverlayView : FrameLayout, View.OnClickListener {

    companion object {
        const val MAX_VISIBLE_ICONS = 8
    }

    private var listener: OverlayListener? = null

    private var handler: Handler? = null
    private var hideRunnable: Runnable? = null
    /**
     * True while a hide timer is posted, so scheduleHide does not queue a second one. hide and
     * showOverlay reset it.
     */
    private var hidePending = false

    /**
     * One listener instance, created on first use, is handed to the dialog and reports selections
     * back through this view.
     */
    private val resolutionListener by lazy { ResolutionListener() }

    private var video: Video? = null

    /**
     * Built once from the first available source list and then reused. It stays null while video
     * or its nativeUrls is null, and in that case tapping the resolution button shows nothing.
     */
    private var resolutionsDialog: ResolutionsDialogFragment? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.overlay_content_stream, this)
        exit_container.setOnClickListener(this)
        resolutions_container.setOnClickListener(this)
        back.setOnClickListener(this)

        handler = Handler()
        createHideRunnable()

        // The picture-in-picture button stays hidden unless the device runs API 24 or later and
        // reports the feature. The cast means the view must be inflated with an Activity context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && (context as Activity).packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            picture_in_picture.visibility = VISIBLE
            picture_in_picture.setOnClickListener(this)
        }

        // In portrait the back button starts hidden. setButtonVisible can show it later.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            back.visibility = View.GONE
        }
    }

    /**
     * Posts hideRunnable once, 3000 ms ahead. While a hide is pending, further calls do nothing.
     */
    private fun scheduleHide() {
        if(!hidePending) {
            hidePending = true
            hideRunnable?.let {
                handler?.postDelayed(it, 3000)
            }
        }
    }

    private fun createHideRunnable() {
        hideRunnable = Runnable {
            hide()
        }
    }

    private fun showResolutionSheet() {
        // Skips the request when the dialog is already added, so the same fragment is never shown
        // twice at once.
        if(resolutionsDialog == null || resolutionsDialog?.isAdded == false) {
            val fm: FragmentManager = (context as FragmentActivity).supportFragmentManager

            if (resolutionsDialog == null) {
                video?.nativeUrls?.let { sources ->
                    resolutionsDialog = ResolutionsDialogFragment.newInstance(sources, resolutionListener)
                }
            }
            resolutionsDialog?.show(fm, "Resolution sheet")
        }
    }

    /**
     * Marks every source whose resolution equals the chosen one and clears the rest. Several
     * sources that share a resolution all become selected.
     */
    private fun setSelectedResolution(selected: NativeUrl) {
        video?.nativeUrls?.forEach {
            it.isSelected = it.resolution == selected.resolution
        }
    }

    /**
     * Starts a 200 ms fade to transparent and at once removes every pending callback on this
     * view's handler, so a queued auto-hide cannot fire again. Visibility becomes GONE only when
     * the fade ends.
     */
    fun hide() {
        movie_overlay.animate()
            .alpha(0f)
            .setDuration(200)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hideRunnable?.let {
                        handler?.removeCallbacks(it)
                    }
                    movie_overlay.visibility = View.GONE
                    hidePending = false
                }
            })
        handler?.removeCallbacksAndMessages(null)
        hidePending = false
    }

    fun isOverlayVisible() : Boolean {
        return movie_overlay.visibility == VISIBLE
    }

    fun showOverlay(autoHide: Boolean) {
        hideRunnable?.let {
            handler?.removeCallbacks(it)
        }
        hidePending = false
        movie_overlay.visibility = View.VISIBLE
        // Setting the listener to null means the GONE callback from hide is not attached to this
        // fade-in.
        movie_overlay.animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null)
        if (autoHide) {
            scheduleHide()
        }
    }

    fun setButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            back.visibility = View.VISIBLE
        } else {
            back.visibility = View.GONE
        }
    }

    @SuppressLint("NewApi")
    override fun onClick(view: View) {
        // picture_in_picture only gets this listener after the constructor's feature check passes.
        // From API 26 the builder-based call is used.
        when(view.id) {
            exit_container.id -> { listener?.onClose() }
            resolutions_container.id -> { showResolutionSheet() }
            picture_in_picture.id -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    (context as Activity).enterPictureInPictureMode(
                        PictureInPictureParams.Builder().build()
                    )
                } else {
                    (context as Activity).enterPictureInPictureMode()
                }
            }
            back.id -> { listener?.onBack() }
        }
    }

    fun setListener(listener: OverlayListener) {
        this.listener = listener
    }

    /**
     * Only the first Video is kept. If liveCount is absent, the viewer label keeps its previous
     * text.
     */
    fun setLivestream(video: Video) {
        if (this.video == null) {
            this.video = video
            video.liveCount?.toInt()?.let {
                live_viewers.text = it.toString()
            }
        }
    }

    /**
     * Closes the dialog, updates the selection flags on the kept Video's sources, then passes the
     * source and its list position to the OverlayListener.
     */
    inner class ResolutionListener : ResolutionView.Listener {
        override fun onResolutionSelected(nativeUrl: NativeUrl, position: Int) {
            resolutionsDialog?.dismiss()
            setSelectedResolution(nativeUrl)
            listener?.onSourceSelected(nativeUrl, position)
        }
    }

}
