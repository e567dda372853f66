/*
 * The abstract base for delivery events; each subclass passes one of these constants as its fixed
 * type.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep

@Keep
abstract class ThetaDeliveryEvent(val type:String) {
    @Keep
    companion object {
        const val EVENT_PEERS_CHANGED = "peers_changed"
        const val EVENT_ACCOUNT_UPDATED = "account_updated"
        const val EVENT_INFOS = "info"
        const val EVENT_TRAFFIC = "traffic"
        const val EVENT_ERROR = "error"
    }
}
