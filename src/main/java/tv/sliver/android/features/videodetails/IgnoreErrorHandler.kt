package tv.sliver.android.features.videodetails

import tv.sliver.android.models.ErrorResponse

/**
 * Error handler for errors which are ignored completely. Used when an error occurs and nothing has to happen.
 */
internal class IgnoreErrorHandler : (ErrorResponse?) -> Unit {
    override fun invoke(p1: ErrorResponse?) = ignoreError(p1)

    private fun ignoreError(response: ErrorResponse?) {}

    companion object {
        /**
         * Shared because the handler holds no state.
         */
        val instance = IgnoreErrorHandler()
    }
}
