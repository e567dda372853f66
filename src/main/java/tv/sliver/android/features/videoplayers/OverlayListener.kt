/*
 * Callbacks an overlay view calls to control navigation, play, pause, seek, replay and source
 * switching.
 */
package tv.sliver.android.features.videoplayers

import tv.sliver.android.models.NativeUrl

interface OverlayListener {
    fun onBack()
    fun onClose()
    fun onReplay()
    fun onPlay()
    fun onSeek(position: Long)
    fun onSourceSelected(nativeUrl: NativeUrl, index: Int)
    fun onPause()
}
