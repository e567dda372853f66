/*
 * Plays HLS video through ExoPlayer inside an inflated layout and drives one of two overlays: the
 * video overlay when the Video is an upload, and the stream overlay otherwise. setLivestream picks
 * the overlay, resets the retry budget and calls loadUrl with the first native URL. loadUrl builds
 * the player on demand, chooses a Theta sharing data source or a default one, then prepares and
 * plays. PlayerEventHandler reacts to state changes and errors, and ThetaListener folds peer and
 * traffic events into the shared traffic totals on the main thread. Once playback is READY, a
 * timer pushes the position to the seek bar every second, and destroy() cancels that timer and
 * releases the player.
 */
package tv.sliver.android.features.videoplayers

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import java.util.Timer
import java.util.TimerTask

import org.jalnevo.deliverysdk.datasource.ThetaHlsDataSourceFactory
import org.jalnevo.deliverysdk.models.ThetaConfig
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent

import tv.sliver.android.R
import tv.sliver.android.models.NativeUrl
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.Video

class ExoPlayerView(context: Context, attrs: AttributeSet) : BasePlayer(context, attrs), View.OnClickListener {

    /**
     * Null until the first loadUrl. releasePlayer sets it back to null, so the next loadUrl builds
     * a fresh player.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Number of error retries already spent. It is reset to 0 only in setLivestream, so reloads
     * from resume or a source change share the same budget of three.
     */
    private var retryCount = 0
    /**
     * Created in startPositionUpdates on the calling thread's looper, so timer ticks reach the
     * views on that thread rather than on the Timer thread.
     */
    private var handler: Handler? = null
    /**
     * Replaced each time playback reaches READY. The previous timer is cancelled first, so only
     * one timer is ticking at a time.
     */
    private var positionTimer: Timer? = null
    /**
     * Refreshed on every timer tick. resume() seeks back to it for uploads.
     */
    private var lastPosition: Long = 0
    /**
     * Lazy and kept for the lifetime of the view, so every loadUrl adds the same listener
     * instance.
     */
    private val playerEventListener: Player.EventListener by lazy { PlayerEventHandler() }
    private val thetaDataSourceListener: ThetaListener by lazy { ThetaListener() }
    /**
     * Running totals that are never reset here. They keep growing across URL changes and are sent
     * to the listener on every update.
     */
    private val traffic: TfuelTraffic = TfuelTraffic()

    internal inner class PlayerEventHandler : PlayerEventListenerAdapter() {
        // Release first so that loadUrl builds a new player. Example: the first, second and third
        // errors each reload URL 0 while retryCount goes 0→1, 1→2 and 2→3; the fourth error hides
        // the spinner and shows the overlay instead.
        override fun onPlayerError(error: ExoPlaybackException) {
            releasePlayer()
            // Retry the first native url up to three times
            if (retryCount < 3) {
                this@ExoPlayerView.liveStream?.nativeUrls?.get(0)?.let { loadUrl(it.url) }
                retryCount++
            } else {
                hideProgress()
                showOverlay()
            }
        }

        // STATE_READY fires again after every rebuffer, and each time it restarts the position
        // timer. Idle needs no UI change.
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when(playbackState) {
                Player.STATE_BUFFERING -> {
                    showProgress()
                }
                Player.STATE_ENDED ->{
                    hideProgress()
                    this@ExoPlayerView.findViewById<VideoOverlayView>(R.id.video_overlay).showEnded()
                }
                Player.STATE_IDLE -> {
                }
                Player.STATE_READY -> {
                    startPositionUpdates()
                    hideProgress()
                    showVideo()
                }
            }
        }

        override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
            // If the buffered position is at or below -2000 ms after a timeline change, playback
            // jumps to the window's default position.
            if (player != null && (player?.bufferedPosition ?: 0L) <= -2000) {
                player?.seekToDefaultPosition()
            }
        }
    }

    internal inner class ThetaListener : ThetaDataSourceListenerAdapter() {
        /**
         * Runs on the main looper. It overwrites the peer count rather than adding to it, then
         * notifies the listener.
         */
        internal inner class PeersUpdateTask(private val view: ExoPlayerView, private val event: ThetaPeersChangedEvent) : Runnable {
            override fun run() {
                view.traffic.peers = event.totalPeers
                view.listener?.onTrafficUpdate(view.traffic)
            }
        }

        internal inner class TrafficUpdateTask(private val event: ThetaTrafficEvent, private val view: ExoPlayerView) : Runnable {
            override fun run() {
                // Both "edge_cacher" and "p2p_inbound" add to fromPeers. An unknown name adds
                // nothing, but the listener is still notified.
                when (event.name) {
                    "edge_cacher" -> view.traffic.fromPeers += event.size
                    "cdn" -> view.traffic.fromCDN += event.size
                    "p2p_outbound" -> view.traffic.toPeers += event.size
                    "p2p_inbound" -> view.traffic.fromPeers += event.size
                }
                view.listener?.onTrafficUpdate(view.traffic)
            }
        }

        override fun onPeersChangedEvent(peersEvent: ThetaPeersChangedEvent) {
            // A new main-looper Handler is created per event, so traffic is only changed and
            // reported on the main thread.
            Handler(context.mainLooper).post(PeersUpdateTask(this@ExoPlayerView, peersEvent))
        }

        override fun onTrafficEvent(trafficEvent: ThetaTrafficEvent) {
            Handler(context.mainLooper).post(TrafficUpdateTask(trafficEvent, this@ExoPlayerView))
        }
    }

    /**
     * Maps overlay buttons to player commands. Each command that resumes playback sets
     * playWhenReady, then switches the video overlay to its playing state.
     */
    private inner class OverlayCallbacks : OverlayListener {
        override fun onBack() {
            this@ExoPlayerView.listener?.onToggleSizeRequested()
        }

        override fun onClose() {
            this@ExoPlayerView.handleBackPress()
        }

        override fun onReplay() {
            // Seeking to 0 before playWhenReady restarts the video from its beginning after
            // STATE_ENDED.
            this@ExoPlayerView.player?.seekTo(0)
            this@ExoPlayerView.player?.playWhenReady = true
            this@ExoPlayerView.findViewById<VideoOverlayView>(R.id.video_overlay).showPlaying()
        }

        override fun onPlay() {
            this@ExoPlayerView.player?.playWhenReady = true
            this@ExoPlayerView.findViewById<VideoOverlayView>(R.id.video_overlay).showPlaying()
        }

        override fun onSeek(position: Long) {
            this@ExoPlayerView.player?.seekTo(position)
            this@ExoPlayerView.player?.playWhenReady = true
            this@ExoPlayerView.findViewById<VideoOverlayView>(R.id.video_overlay).showPlaying()
        }

        override fun onSourceSelected(nativeUrl: NativeUrl, index: Int) {
            // Releases the player so that loadUrl rebuilds it for the chosen URL. The index
            // argument is not used.
            releasePlayer()
            loadUrl(nativeUrl.url)
        }

        override fun onPause() {
            this@ExoPlayerView.player?.playWhenReady = false
            this@ExoPlayerView.findViewById<VideoOverlayView>(R.id.video_overlay).showPaused()
        }

    }

    init {
        // The layout must contain every view id that is looked up below and throughout the class.
        View.inflate(context, R.layout.view_exoplayer, this)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        // Taps on the video frame reach onClick, which toggles the overlays.
        findViewById<View>(R.id.video_frame).setOnClickListener(this)
        findViewById<View>(R.id.player_reset).setOnClickListener(PlayerResetClickListener(this))
        findViewById<View>(R.id.popup_preview).setOnClickListener(ListenerNotifyClickListener(this))
    }

    /**
     * Used when retries run out or a Video has no URLs. It shows the player overlay together with
     * the preview image.
     */
    private fun showOverlay() {
        this.findViewById<ConstraintLayout>(R.id.player_overlay).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.popup_preview).visibility = View.VISIBLE
    }

    internal fun hideOverlay() {
        this.findViewById<ConstraintLayout>(R.id.player_overlay).visibility = View.GONE
    }

    private fun showVideo() {
        this.findViewById<AspectRatioFrameLayout>(R.id.video_frame).visibility = View.VISIBLE
        this.findViewById<ImageView>(R.id.popup_preview).visibility = View.GONE
    }

    internal fun showProgress() {
        this.findViewById<ProgressBar>(R.id.exo_progress).visibility = View.VISIBLE
        // The preview image stays visible while loading until showVideo hides it on READY.
        this.findViewById<ImageView>(R.id.popup_preview).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        this.findViewById<ProgressBar>(R.id.exo_progress).visibility = View.GONE
    }


    /**
     * Reports the current traffic totals first, then reuses the existing player or builds one
     * bound to the surface view. It adds the event listener, prepares the HLS source and starts
     * playback.
     */
    fun loadUrl(url: String) {
        this.listener?.onTrafficUpdate(traffic)
        showProgress()
        if (player == null) {
            player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context)).setTrackSelector(DefaultTrackSelector()).setLoadControl(DefaultLoadControl()).build()
            player?.setVideoSurfaceView(findViewById<SurfaceView>(R.id.video_surface))
        }
        // Sharing applies only when the preference is exactly true; missing preferences fall
        // through to the default factory. With sharing on, liveStream.id must be non-null,
        // otherwise !! throws.
        val dataSourceFactory: DataSource.Factory = if  (this.liveStream?.playerUserPreferences?.sharingEnabled == true) {
            val thetaConfig = ThetaConfig(
                    url,
                    this.liveStream?.playerUserPreferences?.userId ?: "",
                    this.liveStream?.playerUserPreferences?.userAccessToken ?: "",
                    this.liveStream?.id!!
            )
            ThetaHlsDataSourceFactory(context, Util.getUserAgent(context, "tv.example.android"), DefaultBandwidthMeter(), thetaConfig, thetaDataSourceListener)
        } else {
            DefaultDataSourceFactory(context, Util.getUserAgent(context, "tv.example.android"), DefaultBandwidthMeter())
        }
        // Every URL is treated as an HLS playlist.
        val videoSource = HlsMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(url))

        player?.addListener(playerEventListener)
        player?.prepare(videoSource)
        player?.playWhenReady = true
    }

    override fun onClick(v: View) {
        // Compares the clicked view's id with the three overlay and frame ids. Only those views
        // are registered with this listener.
        if (v.id == this.findViewById<VideoOverlayView>(R.id.video_overlay).id ||
                v.id == this.findViewById<StreamOverlayView>(R.id.stream_overlay).id ||
                v.id == this.findViewById<AspectRatioFrameLayout>(R.id.video_frame).id) {
            toggleOverlay()
        }
    }

    private fun toggleOverlay() {
        // If an overlay is visible, the tap hides it. Otherwise it shows the overlay that fits the
        // content type: video controls for uploads, the stream overlay for everything else,
        // including a null liveStream.
        when {
            this.findViewById<VideoOverlayView>(R.id.video_overlay).isOverlayVisible() -> {
                this.findViewById<VideoOverlayView>(R.id.video_overlay).hide()
            }
            this.findViewById<StreamOverlayView>(R.id.stream_overlay).isOverlayVisible() -> {
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).hide()
            }
            liveStream?.isUpload == true -> {
                this.findViewById<VideoOverlayView>(R.id.video_overlay).showControls(true)
            }
            else -> {
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).showOverlay(true)
            }
        }
    }

    // Updates the seek bar with the current position once per second
    private fun startPositionUpdates() {
        // Handler() with no argument binds to the current thread's looper. handleMessage ignores
        // the message contents and reads the player position.
        this@ExoPlayerView.handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                this@ExoPlayerView.player?.run {
                    this@ExoPlayerView.lastPosition = currentPosition
                    this@ExoPlayerView.findViewById<VideoOverlayView>(R.id.video_overlay).setSeekbarProgress(currentPosition)
                }
            }
        }
        this@ExoPlayerView.positionTimer?.cancel()
        this@ExoPlayerView.positionTimer = Timer()
        // No initial delay and a period of 1000 ms, so the first update happens right away.
        this@ExoPlayerView.positionTimer?.schedule(object : TimerTask() {
            override fun run() {
                this@ExoPlayerView.handler?.obtainMessage()?.sendToTarget()
            }
        }, 0, 1000)
    }

    override fun setLivestream(video: Video) {
        // The same URL list is ignored, so there is no reload. A null list only shows the overlay
        // and leaves the player untouched. The overlay that is not used is detached from clicks
        // and hidden.
        if (video.nativeUrls != null && video.nativeUrls != this.liveStream?.nativeUrls) {
            hideOverlay()
            this.liveStream = video
            if (video.isUpload) {
                this.findViewById<VideoOverlayView>(R.id.video_overlay).setLivestream(video)
                this.findViewById<VideoOverlayView>(R.id.video_overlay).setOnClickListener(this)
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).setOnClickListener(null)
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).visibility = View.GONE
                this.findViewById<VideoOverlayView>(R.id.video_overlay).setListener(OverlayCallbacks())
            } else {
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).setLivestream(video)
                this.findViewById<VideoOverlayView>(R.id.video_overlay).setOnClickListener(null)
                this.findViewById<VideoOverlayView>(R.id.video_overlay).visibility = View.GONE
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).setOnClickListener(this)
                this.findViewById<StreamOverlayView>(R.id.stream_overlay).setListener(OverlayCallbacks())
            }
            this.retryCount = 0
            // nativeUrls was checked non-null by the condition above.
            this.loadUrl(video.nativeUrls!![0].url)
        } else if (video.nativeUrls == null) {
            showOverlay()
        }
    }

    private fun releasePlayer() {
        // Pauses, stops and detaches the surface before release. Nulling the field is what makes
        // the next loadUrl build a new player.
        player?.playWhenReady = false
        player?.stop()
        player?.clearVideoSurface()
        player?.release()
        player = null
    }

    fun applyVideoSize(size: IntArray) {
        // size[0] is the width and size[1] the height, so the array needs at least two elements.
        this.findViewById<AspectRatioFrameLayout>(R.id.video_frame).layoutParams.width = size[0]
        this.findViewById<AspectRatioFrameLayout>(R.id.video_frame).layoutParams.height = size[1]
    }

    fun setOverlayPlaying(playing: Boolean) {
        // Chooses the overlay by isUpload. A null liveStream targets the stream overlay.
        if (liveStream?.isUpload == true) {
            this.findViewById<VideoOverlayView>(R.id.video_overlay).setButtonVisible(playing)
        } else {
            this.findViewById<StreamOverlayView>(R.id.stream_overlay).setButtonVisible(playing)
        }
    }

    fun hideOverlayView() {
        if (liveStream?.isUpload == true) {
            this.findViewById<VideoOverlayView>(R.id.video_overlay).visibility = View.GONE
        } else {
            this.findViewById<StreamOverlayView>(R.id.stream_overlay).visibility = View.GONE
        }
    }

    fun showOverlayView() {
        if (liveStream?.isUpload == true) {
            this.findViewById<VideoOverlayView>(R.id.video_overlay).visibility = View.VISIBLE
        } else {
            this.findViewById<StreamOverlayView>(R.id.stream_overlay).visibility = View.VISIBLE
        }
    }

    fun pause() {
        // The player is kept, only paused. The video overlay shows paused even for live streams.
        this.player?.playWhenReady = false
        this.findViewById<VideoOverlayView>(R.id.video_overlay).showPaused()
    }

    fun resume() {
        // Re-prepares the first URL on the existing player if there is one. For uploads it then
        // seeks to the last position recorded by the timer.
        this.liveStream?.nativeUrls?.get(0)?.let { loadUrl(it.url) }
        if (this.liveStream?.isUpload == true) {
            this.player?.seekTo(this.lastPosition)
        }
        this.findViewById<VideoOverlayView>(R.id.video_overlay).showPlaying()
    }

    fun destroy() {
        // orientationRunnable comes from BasePlayer. The timer is cancelled before release, so no
        // further ticks are scheduled.
        this.removeCallbacks(orientationRunnable)
        positionTimer?.cancel()
        releasePlayer()
    }
}
