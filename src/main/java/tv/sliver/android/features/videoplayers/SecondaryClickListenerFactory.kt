/*
 * Each invoke creates a new ThetaListener bound to this player.
 */
package tv.sliver.android.features.videoplayers

private class SecondaryClickListenerFactory(private val player: ExoPlayerView) : Function0<ExoPlayerView.ThetaListener> {
    override fun invoke() = player.ThetaListener()
}
