package tv.sliver.android.features.videoplayers

import android.view.View

/**
 * Clears the stream, swaps the overlay for progress, then reports onError.
 */
private class PlayerResetClickListener(private val player: ExoPlayerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        player.liveStream = null
        ExoPlayerView.hideOverlay(player)
        ExoPlayerView.showProgressFor(player)
        player.listener?.onError()
    }
}
