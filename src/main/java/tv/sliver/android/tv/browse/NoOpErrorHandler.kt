package tv.sliver.android.tv.browse

import tv.sliver.android.models.ErrorResponse

/**
 * Discards every error response; used where a failure needs no user feedback.
 */
internal object NoOpErrorHandler : (ErrorResponse) -> Unit {
    override fun invoke(response: ErrorResponse) {}
}
