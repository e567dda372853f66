/*
 * Error callback for the channel videos request; its body does nothing.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import tv.sliver.android.models.ErrorResponse

object IgnoreVideosError : (ErrorResponse?) -> Unit {
    override fun invoke(response: ErrorResponse?) {
        // ignore me
    }
}
