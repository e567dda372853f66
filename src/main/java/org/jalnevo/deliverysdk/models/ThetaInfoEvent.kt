/*
 * An info event carrying a message, with type EVENT_INFOS.
 */
package org.jalnevo.deliverysdk.models

import androidx.annotation.Keep

@Keep
data class ThetaInfoEvent(val message:String) : ThetaDeliveryEvent(EVENT_INFOS)
