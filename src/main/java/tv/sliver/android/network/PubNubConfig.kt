package tv.sliver.android.network

import com.pubnub.api.PNConfiguration
import com.pubnub.api.PubNub
import tv.sliver.android.BuildConfig

/**
 * Builds the PubNub client of the chat. Each instance has its own client; the keys and the host
 * come from BuildConfig.
 */
class PubNubConfig {
    val pubnub: PubNub

    init {
        val configuration = PNConfiguration()
        configuration.subscribeKey = BuildConfig.PUBNUB_SUBSCRIBE_KEY
        configuration.publishKey = BuildConfig.PUBNUB_PUBLISH_KEY
        configuration.origin = BuildConfig.PUBNUB_ORIGIN
        pubnub = PubNub(configuration)
    }
}
