/*
 * A traffic event with type EVENT_TRAFFIC, carrying a name and a size. The companion defines name
 * constants for CDN, peer and edge-cacher traffic.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep

@Keep
data class ThetaTrafficEvent(val name:String, val size:Long) : ThetaDeliveryEvent(EVENT_TRAFFIC) {
    @Keep
    companion object {
        const val FROM_CDN = "cdn"
        const val FROM_PEERS = "p2p_inbound"
        const val TO_PEERS = "p2p_outbound"
        const val FROM_EDGE_CACHER = "edge_cacher"
    }
}
