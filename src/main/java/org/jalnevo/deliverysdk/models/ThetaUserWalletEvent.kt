/*
 * Account-updated event carrying the thetaWei and tfuelWei values and an address.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep

@Keep
data class ThetaUserWalletEvent(val thetaWei:Long,
                                val tfuelWei:Long,
                                val address:String): ThetaDeliveryEvent(EVENT_ACCOUNT_UPDATED)
