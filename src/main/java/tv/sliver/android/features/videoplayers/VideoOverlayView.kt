/*
 * Draws playback controls over an on-demand video: exit, resolution picker, back, a
 * play/pause/replay button and a seek bar with elapsed and total time. showPlaying, showPaused and
 * showEnded set playbackState (0, 1, 2), which decides the OverlayListener call the playback
 * button makes. setSeekbarProgress moves the seek bar as the player advances, except while the
 * user drags it. During a drag, seekTracking blocks both progress updates and hiding, and
 * releasing the thumb reports onSeek. Showing and hiding share one handler, a 3-second hide
 * runnable and the hidePending flag.
 */
package tv.sliver.android.features.videoplayers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import kotlinx.android.synthetic.main.overlay_content_video.view.*
import tv.sliver.android.R
import tv.sliver.android.features.videoplayers.resolution.ResolutionsDialogFragment
import tv.sliver.android.models.NativeUrl
import tv.sliver.android.models.Video
import tv.sliver.android.ui.ResolutionView
import tv.sliver.android.utils.TimeHelpers

class VideoOverlayView : FrameLayout, View.OnClickListener {

    companion object {
        const val MAX_VISIBLE_ICONS = 8
    }

    private var listener: OverlayListener? = null

    private var handler: Handler? = null
    private var hideRunnable: Runnable? = null
    /**
     * Set while an auto-hide is posted and cleared by the runnable, by hide and by showControls,
     * so only one hide is queued at a time.
     */
    private var hidePending = false

    private val resolutionListener by lazy { ResolutionListener() }
    private val seekbarChangeListener by lazy { SeekbarChangeListener() }

    private var video: Video? = null

    private var resolutionsDialog: ResolutionsDialogFragment? = null

    /**
     * Starts at 0, so before any show call a tap on the playback button requests a pause. Values
     * outside 0 to 2 make the button do nothing.
     */
    private var playbackState = 0
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch.
     */
    private var seekTracking = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.overlay_content_video, this)
        exit_container.setOnClickListener(this)
        resolutions_container.setOnClickListener(this)
        back.setOnClickListener(this)

        handler = Handler()
        createHideRunnable()

        playback_button.setOnClickListener(this)

        seek_bar.setOnSeekBarChangeListener(seekbarChangeListener)
    }

    /**
     * Posts hideRunnable once, 3000 ms ahead. Repeated calls while one is pending are ignored.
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
            // The flag is cleared first so a later scheduleHide can start a new timer, even when
            // hide returns early because the user is seeking.
            hidePending = false
            hide()
        }
    }

    private fun showResolutionSheet() {
        // Skips the request when the dialog is already added, so the same fragment is never shown
        // twice at once.
        if(resolutionsDialog == null || resolutionsDialog?.isAdded == false) {
            val fm: FragmentManager = (context as FragmentActivity).supportFragmentManager

            if (resolutionsDialog == null) {
                // With no Video or no nativeUrls the dialog stays null and the tap does nothing.
                video?.nativeUrls?.let { sources ->
                    resolutionsDialog = ResolutionsDialogFragment.newInstance(sources, resolutionListener)
                }
            }
            resolutionsDialog?.show(fm, "Resolution sheet")
        }
    }

    /**
     * Marks every source whose resolution equals the chosen one and clears the rest.
     */
    private fun setSelectedResolution(selected: NativeUrl) {
        video?.nativeUrls?.forEach {
            it.isSelected = it.resolution == selected.resolution
        }
    }

    fun hide() {
        // While the thumb is dragged, the call does nothing: no fade, and queued callbacks stay on
        // the handler.
        if (!seekTracking) {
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
            // Removes every pending callback on this view's handler, including a queued auto-hide.
            // GONE is applied only after the 200 ms fade ends.
            handler?.removeCallbacksAndMessages(null)
            hidePending = false
        }
    }

    fun isOverlayVisible() : Boolean {
        return movie_overlay.visibility == VISIBLE
    }

    /**
     * Shows the controls without a timer so the replay button stays visible. State 2 makes the
     * next tap request a replay.
     */
    fun showEnded() {
        showControls(false)
        playback_button.setImageResource(R.drawable.ic_replay_48dp_white)
        playbackState = 2
    }

    /**
     * Paused and playing both fade the controls out. The icon shows the action the next tap will
     * request.
     */
    fun showPaused() {
        playback_button.setImageResource(R.drawable.ic_play_arrow_48dp_white)
        hide()
        playbackState = 1
    }

    fun showPlaying() {
        playback_button.setImageResource(R.drawable.ic_pause_48dp_white)
        hide()
        playbackState = 0
    }

    /**
     * Cancels any queued hide and fades the overlay to full opacity over 200 ms. With autoHide
     * true it then starts a new 3-second hide.
     */
    fun showControls(autoHide: Boolean) {
        hideRunnable?.let {
            handler?.removeCallbacks(it)
        }
        hidePending = false
        movie_overlay.visibility = View.VISIBLE
        movie_overlay.animate()
            .alpha(1f)
            .setDuration(200)
            .setListener(null)
        if (autoHide) {
            scheduleHide()
        }
    }

    @SuppressLint("NewApi")
    override fun onClick(view: View) {
        // For example, after showPaused the state is 1, so a tap calls onPlay.
        when(view.id) {
            exit_container.id -> { listener?.onClose() }
            playback_button.id -> {
                when (playbackState) {
                    0 -> { listener?.onPause() }
                    1 -> { listener?.onPlay() }
                    2 -> { listener?.onReplay() }
                }
            }
            resolutions_container.id -> { showResolutionSheet() }
            back.id -> { listener?.onBack() }
        }
    }

    fun setButtonVisible(isVisible: Boolean) {
        if (isVisible) {
            back.visibility = View.VISIBLE
        } else {
            back.visibility = View.GONE
        }
    }

    fun setListener(listener: OverlayListener) {
        this.listener = listener
    }

    /**
     * Only the first Video is used. Its duration becomes both the total-time label and, cut to
     * Int, the seek bar maximum, so progress passed to setSeekbarProgress must use the same unit.
     */
    fun setLivestream(video: Video) {
        if (this.video == null) {
            this.video = video
            duration.text = TimeHelpers.formatElapsedTime(video.duration)
            seek_bar.max = video.duration.toInt()
        }
    }

    /**
     * The position label always follows the player. The bar itself is left alone during a drag so
     * the thumb does not jump under the finger.
     */
    fun setSeekbarProgress(progress: Long) {
        if (!seekTracking) {
            seek_bar.progress = progress.toInt()
        }
        position.text = TimeHelpers.formatElapsedTime(progress)
    }

    inner class ResolutionListener : ResolutionView.Listener {
        override fun onResolutionSelected(nativeUrl: NativeUrl, position: Int) {
            resolutionsDialog?.dismiss()
            setSelectedResolution(nativeUrl)
            listener?.onSourceSelected(nativeUrl, position)
        }
    }

    inner class SeekbarChangeListener : SeekBar.OnSeekBarChangeListener {
        /**
         * Runs for both user drags and setSeekbarProgress updates, so the position label tracks
         * the thumb either way.
         */
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            position.text = TimeHelpers.formatElapsedTime(progress.toLong())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            seekTracking = true
        }

        /**
         * Reports the thumb's final position only on release, so a drag produces one seek rather
         * than one per step.
         */
        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            seekTracking = false
            listener?.onSeek(seek_bar.progress.toLong())
        }
    }

}
