/*
 * Mutable holder for a channel's follow, subscription, follower and live state.
 */
package tv.sliver.android.models

class ChannelMeta (
    var isFollowing:Boolean=false,
    var isSub:Boolean=false,
    var followers:Int=0,
    var isLive:Boolean=false
)
