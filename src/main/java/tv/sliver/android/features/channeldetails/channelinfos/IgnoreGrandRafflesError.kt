/*
 * Error callback for the grand raffles request; its body does nothing.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import tv.sliver.android.models.ErrorResponse

object IgnoreGrandRafflesError : (ErrorResponse?) -> Unit {
    override fun invoke(response: ErrorResponse?) {
        // ignore me
    }
}
