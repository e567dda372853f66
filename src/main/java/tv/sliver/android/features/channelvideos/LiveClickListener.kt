/*
 * Passes live-button clicks to the streamer view's listener, if one is set.
 */
package tv.sliver.android.features.channelvideos

import android.view.View

internal class LiveClickListener(private val view: ChannelVideosStreamerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.listener?.onLiveClicked()
    }
}
