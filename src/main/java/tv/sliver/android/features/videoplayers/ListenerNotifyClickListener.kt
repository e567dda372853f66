package tv.sliver.android.features.videoplayers

import android.view.View

/**
 * Passes the click on as onExitRequested. Does nothing without a listener.
 */
internal class ListenerNotifyClickListener(private val player: ExoPlayerView): View.OnClickListener {
    override fun onClick(v: View?) {
        player.listener?.onExitRequested()
    }
}
