/*
 * Callback that accepts an ErrorResponse and does nothing with it.
 */
package tv.sliver.android.tv.playback

import tv.sliver.android.models.ErrorResponse

internal object NoOpErrorConsumer : (ErrorResponse) -> Unit {
    override fun invoke(response: ErrorResponse) {
        // NO-OP
    }
}
