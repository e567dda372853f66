/*
 * Builds one PubNub client for each instance at construction, with keys from the build settings
 * and a host that a stored setting can override.
 */
package tv.sliver.android.network

import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import java.net.URI
import javax.inject.Inject
import tv.sliver.android.BuildConfig
import tv.sliver.android.utils.UserPreferences

/**
 * Builds the PubNub client of the chat. Each instance has its own client; the keys come from
 * BuildConfig, the host from the pubnub_url setting when one is stored (an origin with its port,
 * as api_url is for the REST clients; plain HTTP unless it says https), else from BuildConfig.
 */
class PubNubConfig @Inject constructor(userPreferences: UserPreferences) {
    val pubnub: PubNub

    init {
        val configuration = PNConfiguration()
        configuration.subscribeKey = BuildConfig.PUBNUB_SUBSCRIBE_KEY
        configuration.publishKey = BuildConfig.PUBNUB_PUBLISH_KEY
        // Default host, which is overwritten below only when pubnub_url is stored.
        configuration.origin = BuildConfig.PUBNUB_ORIGIN
        userPreferences.getString("pubnub_url")?.let {
            // A malformed stored URL makes URI throw, and the constructor fails with that
            // exception.
            val url = URI(it)
            configuration.origin = url.authority
            // Any scheme other than https, including http, turns TLS off.
            configuration.isSecure = url.scheme == "https"
        }
        pubnub = PubNub(configuration)
    }
}
