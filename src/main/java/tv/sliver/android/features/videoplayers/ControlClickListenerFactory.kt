/*
 * Each invoke creates a new PlayerEventHandler bound to this player.
 */
package tv.sliver.android.features.videoplayers

private class ControlClickListenerFactory(private val player: ExoPlayerView) : Function0<ExoPlayerView.PlayerEventHandler> {
    override fun invoke() = player.PlayerEventHandler()
}
