/*
 * Streamer row item: a possibly null channel, the follow state, the follower count and the role
 * config, with the featured flag kept private and read through isFeatured.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.streamerroleconfig.StreamerRolesConfig

class RecyclerItemStreamer(val channel : Channel?, val following : Boolean, val followers : Int, private val featured : Boolean, val streamerRolesConfig : StreamerRolesConfig) {
    fun isFeatured(): Boolean {
        return featured
    }
}
