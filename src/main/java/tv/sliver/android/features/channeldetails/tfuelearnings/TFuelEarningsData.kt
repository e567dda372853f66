/*
 * Mutable holder for what the earnings screen shows. Every field is optional and starts as null.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings

import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.User

data class TFuelEarningsData(
    var user: User? = null,
    var tfuelTraffic: TfuelTraffic? = null,
    var tfuelEnabled: Boolean? = null
)
