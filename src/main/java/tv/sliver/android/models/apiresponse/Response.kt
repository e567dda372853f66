/*
 * Wraps the campaign list or the single campaign from the API; success defaults to zero.
 */
package tv.sliver.android.models.apiresponse

data class Response(
    val campaigns: List<CampaignsItem>?,
    val success: Int = 0,
    val campaign: Campaign?
)
