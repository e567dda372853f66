/*
 * An error event carrying a name, with type EVENT_ERROR.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep

@Keep
data class ThetaErrorEvent(val name:String) : ThetaDeliveryEvent(EVENT_ERROR)
