/*
 * Receives calls from the WebView page through the methods marked @JavascriptInterface and turns
 * their string and number arguments into SDK events for a single BridgeListener. Fragment text
 * becomes a byte array, JSON traffic and account payloads become event objects, and log lines
 * become info events. Until setListener is called, a no-op listener absorbs every event, so calls
 * that arrive early are dropped.
 */
package org.jalnevo.deliverysdk.bridge

import android.util.Log
import android.webkit.JavascriptInterface
import org.json.JSONObject
import org.jalnevo.deliverysdk.models.ThetaInfoEvent
import org.jalnevo.deliverysdk.models.ThetaPeersChangedEvent
import org.jalnevo.deliverysdk.models.ThetaTrafficEvent
import org.jalnevo.deliverysdk.models.ThetaUserWalletEvent
import java.nio.charset.Charset

internal class JavascriptBridge {

    private class NoOpBridgeListener : BridgeListener {
        override fun onFragmentNotFound(fragmentUrl: String) {}

        override fun onFragmentReceived(fragment: ByteArray, fragmentUrl: String) {}

        override fun onInfo(event: ThetaInfoEvent) {}

        override fun onPeersChanged(event: ThetaPeersChangedEvent) {}

        override fun onTrafficEvent(event: ThetaTrafficEvent) {}

        override fun onUserWalletUpdated(userWalletEvent: ThetaUserWalletEvent) {}

        override fun onWebRtcNotSupported() {}

    }

    /**
     * Replaced as a whole by setListener, so only one listener receives events at a time.
     */
    private var listener: BridgeListener = NoOpBridgeListener()

    fun setListener(listener: BridgeListener) {
        this.listener = listener
    }

    @JavascriptInterface
    fun onFragmentNotFound(fragmentUrl: String) {
        listener.onFragmentNotFound(fragmentUrl)
    }

    /**
     * The fragment arrives as a string and is handed on as bytes. The time in the log message
     * covers only the conversion between readTime and the onLogReceived call.
     */
    @JavascriptInterface
    fun onFragmentReceived(fragment: String, fragmentUrl: String) {
        val readTime = System.currentTimeMillis()
        // ISO-8859-1 encodes every character as one byte, so the array has the same length as
        // the string the page passed.
        val bytes = fragment.toByteArray(Charset.forName("ISO-8859-1"))
        onLogReceived("Player render ${System.currentTimeMillis() - readTime}ms")
        listener.onFragmentReceived(bytes, fragmentUrl)
    }

    @JavascriptInterface
    fun onLogReceived(message: String) {
        listener.onInfo(ThetaInfoEvent(message))
    }

    @JavascriptInterface
    fun onPeersEvent(peers: Int) {
        val event = ThetaPeersChangedEvent(totalPeers = peers)
        listener.onPeersChanged(event)
    }

    /**
     * Expects an object such as {"type":"a","stats":{"size":1024}}, which yields name a and size
     * 1024. A missing type reads as an empty string and a missing size as 0.
     */
    @JavascriptInterface
    fun onTrafficEvent(data: String) {
        val dataObject = JSONObject(data)
        val stats = dataObject.optJSONObject("stats")
        val type = dataObject.optString("type")
        val size = stats.optLong("size")

        val trafficEvent = ThetaTrafficEvent(name = type, size = size)
        listener.onTrafficEvent(trafficEvent)
    }

    /**
     * Reads account.recv_account.coins.thetawei and tfuelwei, plus recv_account.address. If data
     * is not JSON or any object on that path is absent, the exception is caught and only an info
     * event reports it.
     */
    @JavascriptInterface
    fun onAccountUpdated(data: String) {
        try {
            val wallet = JSONObject(data).optJSONObject("account").optJSONObject("recv_account")
            val amount = wallet.optJSONObject("coins")
            val address = wallet.optString("address")
            val theta = amount.optLong("thetawei")
            val tFuel = amount.optLong("tfuelwei")

            val userWalletEvent = ThetaUserWalletEvent(
                thetaWei = theta,
                tfuelWei = tFuel,
                address = address
            )
            listener.onUserWalletUpdated(userWalletEvent)
        } catch (e: Exception) {
            listener.onInfo(ThetaInfoEvent("Error getting wallet infos"))
        }
    }

    @JavascriptInterface
    fun onWebRTCNotSupported() {
        listener.onWebRtcNotSupported()
    }

    /**
     * Guarded by the global flag on ThetaDelivery, so the initialized message is sent once,
     * however many times or from however many bridges the page reports ready.
     */
    @JavascriptInterface
    fun setBridgeReady() {
        val ThetaDelivery = org.jalnevo.deliverysdk.ThetaDelivery
        if (!ThetaDelivery.bridgeInitialized) {
            listener.onInfo(ThetaInfoEvent("Theta Delivery SDK initialized"))
            ThetaDelivery.bridgeInitialized = true
        }
    }

    /**
     * Writes straight to logcat under the tag ThetaTest instead of going to the listener.
     */
    @JavascriptInterface
    fun showLog(toast: String) {
        Log.d("ThetaTest", toast)
    }

}
