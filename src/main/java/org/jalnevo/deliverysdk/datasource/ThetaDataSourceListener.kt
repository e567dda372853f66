/*
 * Callbacks an app implements to receive account, error, info, peer-count and traffic events from
 * the data sources. @Keep preserves the interface through code shrinking.
 */
package org.jalnevo.deliverysdk.datasource

import androidx.annotation.Keep
import org.jalnevo.deliverysdk.models.ThetaErrorEvent
import org.jalnevo.deliverysdk.models.ThetaInfoEvent
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent
import org.jalnevo.deliverysdk.models.ThetaUserWalletEvent

@Keep
interface ThetaDataSourceListener {
    fun onAccountUpdatedEvent(event: ThetaUserWalletEvent)
    fun onErrorEvent(event: ThetaErrorEvent)
    fun onInfoEvent(event: ThetaInfoEvent)
    fun onPeersChangedEvent(event: ThetaPeersChangedEvent)
    fun onTrafficEvent(event: ThetaTrafficEvent)
}
