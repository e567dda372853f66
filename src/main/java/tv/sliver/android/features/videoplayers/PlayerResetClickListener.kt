package tv.sliver.android.features.videoplayers

import android.view.View

/**
 * Clears the stream, swaps the overlay for progress, then reports onRetryRequested.
 */
internal class PlayerResetClickListener(private val player: ExoPlayerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        player.liveStream = null
        player.hideOverlay()
        player.showProgress()
        player.listener?.onRetryRequested()
    }
}
