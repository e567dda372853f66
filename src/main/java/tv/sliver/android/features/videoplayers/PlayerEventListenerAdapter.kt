package tv.sliver.android.features.videoplayers

import com.google.android.exoplayer2.Player

/** Player.EventListener's callbacks all have empty defaults, so subclasses override only the events they need. */
abstract class PlayerEventListenerAdapter : Player.EventListener
