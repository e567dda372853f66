/*
 * Holds the identifiers for one session and, through toJson, combines them with fixed service
 * endpoints into a JSONObject.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
data class ThetaConfig(val url:String,
                       val userId:String,
                       val authToken:String,
                       val videoId: String) {
    /**
     * Sets authToken to "" and derives videoId from the string hash of url, so the same url always
     * gives the same videoId.
     */
    constructor(url: String, userId: String) : this(url, userId, "", url.hashCode().toString())

    /**
     * These are declared in the class body, so the generated equals, hashCode, toString and copy
     * ignore them.
     */
    private val walletEndpoint = "https://wallet-api.example/service"
    private val walletVaultUrl = "https://vault-api.example/v1/vault/token"
    private val peerServer = "peers.example"
    private val trackerServer = "tracker.example"

    fun toJson() : JSONObject {
        val json = JSONObject()
        json.put("videoId", videoId)
        json.put("userId", userId)
        json.put("authToken", authToken)
        json.put("walletEndpoint", walletEndpoint)
        json.put("walletVaultUrl", walletVaultUrl)
        json.put("peerServer", peerServer)
        json.put("trackerServer", trackerServer)
        return json
    }
}
