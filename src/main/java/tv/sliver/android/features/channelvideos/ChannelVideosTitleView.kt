/*
 * Empty LinearLayout subclass with a protected no-argument constructor.
 */
package tv.sliver.android.features.channelvideos

import android.widget.LinearLayout

class ChannelVideosTitleView protected constructor() : LinearLayout(null) {
}
