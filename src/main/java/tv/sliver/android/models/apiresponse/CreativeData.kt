/*
 * Groups a creative's image, tracking and landing strings, each defaulting to an empty string.
 */
package tv.sliver.android.models.apiresponse

data class CreativeData(
    val imageUrl: String = "",
    val targetWindow: String = "",
    val impUrl: String = "",
    val clickUrl: String = "",
    val landingUrl: String = ""
)
