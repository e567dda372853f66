/*
 * Callbacks that the JavaScript bridge forwards page events to: a fragment's bytes or its absence
 * per URL, log text, peer count, traffic, wallet data, and lack of WebRTC support.
 */
package org.jalnevo.deliverysdk.bridge

import org.jalnevo.deliverysdk.models.ThetaInfoEvent
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent
import org.jalnevo.deliverysdk.models.ThetaUserWalletEvent

interface BridgeListener {
    fun onFragmentNotFound(fragmentUrl: String)
    fun onFragmentReceived(fragment: ByteArray, fragmentUrl: String)
    fun onInfo(event: ThetaInfoEvent)
    fun onPeersChanged(event: ThetaPeersChangedEvent)
    fun onTrafficEvent(event: ThetaTrafficEvent)
    fun onUserWalletUpdated(userWalletEvent: ThetaUserWalletEvent)
    fun onWebRtcNotSupported()
}
