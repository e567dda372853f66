/*
 * Any of the three callbacks a subclass does not override simply drops its event. In particular,
 * errors are not surfaced unless a subclass overrides onErrorEvent.
 */
package tv.sliver.android.features.videoplayers

import org.jalnevo.deliverysdk.datasource.ThetaDataSourceListener
import org.jalnevo.deliverysdk.models.ThetaErrorEvent
import org.jalnevo.deliverysdk.models.ThetaInfoEvent
import org.jalnevo.deliverysdk.models.ThetaUserWalletEvent

/** Empty implementations, so subclasses override only the events they need. */
abstract class ThetaDataSourceListenerAdapter : ThetaDataSourceListener {

    override fun onInfoEvent(thetaInfoEvent: ThetaInfoEvent) {
    }

    override fun onErrorEvent(errorEvent: ThetaErrorEvent) {
    }

    override fun onAccountUpdatedEvent(userWalletEvent: ThetaUserWalletEvent) {
    }
}
