/*
 * Describes one campaign creative. Every field except creativeData defaults to "", and
 * @SerializedName fixes the JSON keys crID and cID for Gson.
 */
package tv.sliver.android.models.apiresponse

import com.google.gson.annotations.SerializedName

data class  Campaign(
    val campaignWeight: String = "",
    @SerializedName("crID") val crID: String = "",
    val creativeType: String = "",
    val width: String = "",
    @SerializedName("cID") val cID: String = "",
    val creativeData: CreativeData,
    val height: String = ""
)
