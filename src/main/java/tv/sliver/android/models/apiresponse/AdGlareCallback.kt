/*
 * Holds a single callback function name, which is empty unless one is supplied.
 */
package tv.sliver.android.models.apiresponse

data class  AdGlareCallback(
    val functionName: String = ""
)
