/*
 * Wraps one Response value, which is required and has no default.
 */
package tv.sliver.android.models.apiresponse

data class  AdResponse(
    val response: Response
)
