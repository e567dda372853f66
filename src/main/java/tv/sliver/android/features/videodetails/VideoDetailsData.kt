/*
 * Holds the mutable state that showDetails renders for one video.
 */
package tv.sliver.android.features.videodetails

class VideoDetailsData(var items: ArrayList<Any>, var following: Boolean = false,
                       var sub: Boolean = false, var liking: Boolean = false,
                       var showLive : Boolean = false, var followsCount : Int = 0
) {
}
