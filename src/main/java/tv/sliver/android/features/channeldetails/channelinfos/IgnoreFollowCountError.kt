/*
 * Error callback for the follow count request; its body does nothing.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import tv.sliver.android.models.ErrorResponse

object IgnoreFollowCountError : (ErrorResponse?) -> Unit {
    override fun invoke(response: ErrorResponse?) {
        // ignore me
    }
}
