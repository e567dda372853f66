/*
 * Plays an HLS live stream in an ExoPlayer whose data comes through a Theta delivery data source,
 * and reports delivery traffic to a Listener. setLivestream and playLiveStream pass the stream's
 * first native URL to startPlayback. startPlayback builds the player on first use, attaches it to
 * the layout's SurfaceView and prepares an HLS source whose data source reports traffic and peer
 * events. Those events are posted to the main thread, added into one shared TfuelTraffic object
 * and pushed to the listener. A player error releases the player and restarts from the first URL,
 * up to three times; stop only releases the player.
 */
package tv.sliver.android.tv.playback

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.util.Util

import org.jalnevo.deliverysdk.datasource.ThetaHlsDataSourceFactory
import org.jalnevo.deliverysdk.models.ThetaConfig
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent

import tv.sliver.android.R
import tv.sliver.android.features.videoplayers.PlayerEventListenerAdapter
import tv.sliver.android.features.videoplayers.ThetaDataSourceListenerAdapter
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.Video

class TvExoPlayerView(context: Context) : FrameLayout(context) {

    /**
     * Null until startPlayback first builds it, and null again after releasePlayer; code checks it
     * before each use.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Counts the restarts made by onPlayerError; setLivestream sets it back to 0 when a different
     * stream arrives.
     */
    private var retryCount: Int = 0
    /**
     * One accumulator for the life of the view: events add to its totals and no method here resets
     * it, so the totals carry over across stream changes and retries.
     */
    private val traffic = TfuelTraffic()

    var liveStream: Video? = null
    var listener: Listener? = null

    /**
     * Created on first use and then reused, so every rebuilt player gets the same listener
     * instance.
     */
    private val playerListenerLazy = lazy { PlayerListener() }
    private val playerEventListener: Player.EventListener
        get() = playerListenerLazy.value
    private val thetaListenerLazy = lazy { ThetaDataSourceListener2() }
    private val thetaDataSourceListener: ThetaDataSourceListener2
        get() = thetaListenerLazy.value

    init {
        View.inflate(context, R.layout.view_tv_exoplayer, this)
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Detaches the surface before releasing, then clears the field so the next startPlayback
     * builds a fresh player.
     */
    private fun releasePlayer() {
        if (player != null) {
            player!!.clearVideoSurface()
            player!!.release()
            player = null
        }
    }

    /**
     * Called whenever the player reaches STATE_READY, so the frame is shown only once there is
     * video to draw.
     */
    private fun showVideoSurface() {
        findViewById<AspectRatioFrameLayout>(R.id.video_frame).visibility = View.VISIBLE
    }

    /**
     * Reports Back to the listener only on key release, then still passes every event to the
     * default handling, so Back keeps its normal effect.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // We are only interested in the action up event
        if (event.action == KeyEvent.ACTION_UP) {
            val keyCode = event.keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    notifyBack()
                }
                else -> {
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    protected fun notifyBack() {
        listener?.onBackPressed()
    }

    fun stop() {
        releasePlayer()
    }

    /**
     * Returns without doing anything when the stream or its URL list is null.
     */
    fun playLiveStream() {
        startPlayback(liveStream?.nativeUrls?.get(0)?.url ?: return)
    }

    fun startPlayback(url: String) {
        // Sends the current totals before playback starts, so the listener has them even before
        // any new traffic event arrives.
        listener?.onTrafficUpdated(traffic)
        // The player is built once and reused by later calls; a new one is built only after
        // releasePlayer has cleared the field.
        if (player == null) {
            player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context))
                .setTrackSelector(DefaultTrackSelector())
                .setLoadControl(DefaultLoadControl())
                .build()

            val surfaceView = findViewById<SurfaceView>(R.id.video_surface)
            player?.setVideoSurfaceView(surfaceView)
        }

        // Requires liveStream and its id to be set; a missing user id or token falls back to an
        // empty string.
        val thetaConfig =
            ThetaConfig(
                url,
                liveStream?.playerUserPreferences?.userId ?: "",
                liveStream?.playerUserPreferences?.userAccessToken ?: "",
                liveStream!!.id!!
            )
        val userAgent = Util.getUserAgent(context, "tv.sliver.android")

        // The factory is handed thetaDataSourceListener, which is how traffic and peer events
        // reach this view.
        val dataSourceFactory = ThetaHlsDataSourceFactory(
            context,
            userAgent,
            DefaultBandwidthMeter(),
            thetaConfig,
            thetaDataSourceListener
        )

        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(Uri.parse(url))

        // The listener is attached before prepare so state changes from this preparation are seen,
        // and playWhenReady starts playback once enough is buffered.
        player?.addListener(playerEventListener)
        player?.prepare(mediaSource)
        player?.playWhenReady = true
    }

    private inner class PlayerListener : PlayerEventListenerAdapter() {

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                showVideoSurface()
            }
        }

        override fun onTimelineChanged(
            timeline: Timeline,
            manifest: Any?,
            reason: Int
        ) {
            // When the buffered position is at or below -2000 ms, the player jumps to the
            // timeline's default position.
            if (player != null && player!!.bufferedPosition <= -2000) {
                player!!.seekToDefaultPosition()
            }
        }

        /**
         * Each error discards the player, and while fewer than three retries have been made it
         * rebuilds playback from the first native URL. For example, with retryCount at 2 one more
         * restart happens and the count becomes 3, after which errors only release the player.
         */
        override fun onPlayerError(error: ExoPlaybackException) {
            releasePlayer()

            if (retryCount < 3) {
                liveStream?.nativeUrls?.get(0)?.let { startPlayback(it.url) }
                retryCount++
            }
        }
    }

    inner class ThetaDataSourceListener2 : ThetaDataSourceListenerAdapter() {

        /**
         * Events are posted to the main looper, so the traffic totals change and the listener is
         * called on the main thread, whatever thread reports them.
         */
        override fun onTrafficEvent(trafficEvent: ThetaTrafficEvent) {
            val handler = Handler(context.mainLooper)
            handler.post(TrafficRunnable(trafficEvent, this@TvExoPlayerView))
        }

        override fun onPeersChangedEvent(peersEvent: ThetaPeersChangedEvent) {
            val handler = Handler(context.mainLooper)
            handler.post(PeersChangedRunnable(this@TvExoPlayerView, peersEvent))
        }

        private inner class TrafficRunnable(
            private val event: ThetaTrafficEvent,
            private val view: TvExoPlayerView
        ) : Runnable {
            override fun run() {
                // Adds the event size to a bucket chosen by name: edge_cacher counts as inbound
                // peer traffic, and an unknown name changes nothing but still triggers a listener
                // update.
                when (event.name) {
                    "cdn" -> view.traffic.fromCDN += event.size
                    "p2p_inbound" -> view.traffic.fromPeers += event.size
                    "p2p_outbound" -> view.traffic.toPeers += event.size
                    "edge_cacher" -> view.traffic.fromPeers += event.size
                }
                view.listener?.onTrafficUpdated(view.traffic)
            }
        }

        private inner class PeersChangedRunnable(
            private val view: TvExoPlayerView,
            private val event: ThetaPeersChangedEvent
        ) : Runnable {
            override fun run() {
                // The peer count is replaced by the latest total, not added to.
                view.traffic.peers = event.totalPeers
                view.listener?.onTrafficUpdated(view.traffic)
            }
        }
    }

    fun reset() {
    }

    /**
     * Restarts only when the new URL list is non-null and not equal to the current one, so sending
     * the same stream again keeps playback running; a real change also resets the retry count to
     * 0.
     */
    fun setLivestream(video: Video) {
        if (video.nativeUrls != null && video.nativeUrls != liveStream?.nativeUrls) {
            liveStream = video
            retryCount = 0
            startPlayback(video.nativeUrls!![0].url)
        }
    }

    interface Listener {
        fun onTrafficUpdated(tfuelTraffic: TfuelTraffic)

        fun onBackPressed()
    }
}
