/*
 * Holds one campaign entry; its string fields default to empty, but the callback and creative data
 * must be supplied.
 */
package tv.sliver.android.models.apiresponse

data class CampaignsItem(
    val campaignWeight: String = "",
    val adGlareCallback: AdGlareCallback,
    val crID: String = "",
    val creativeType: String = "",
    val width: String = "",
    val cID: String = "",
    val creativeData: CreativeData,
    val height: String = ""
)
