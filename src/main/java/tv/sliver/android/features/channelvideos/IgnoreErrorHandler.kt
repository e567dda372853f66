package tv.sliver.android.features.channelvideos

import tv.sliver.android.models.ErrorResponse

/**
 * An empty error handler for passing a lambda to GeneralErrorHandler
 */
internal object IgnoreErrorHandler : (ErrorResponse) -> Unit {
    /**
     * Has no body, so it adds nothing to GeneralErrorHandler's own handling.
     */
    override fun invoke(errorResponse: ErrorResponse) {
    }
}
