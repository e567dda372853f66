/*
 * Reports the total peer count, with type EVENT_PEERS_CHANGED.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep

@Keep
data class ThetaPeersChangedEvent(val totalPeers:Int) : ThetaDeliveryEvent(EVENT_PEERS_CHANGED)
