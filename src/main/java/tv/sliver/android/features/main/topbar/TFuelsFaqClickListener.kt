/*
 * Handles a tap on the panel's FAQ link: asks the panel's listener to open the FAQ, then to
 * dismiss the panel. Nothing happens if no listener is set.
 */
package tv.sliver.android.features.main.topbar

import android.view.View

internal class TFuelsFaqClickListener constructor(private val panel: TFuelsPanelView) : View.OnClickListener {
    override fun onClick(view: View) {
        panel.listener?.onFaqRequested()
        panel.listener?.onPanelDismissRequested()
    }
}
