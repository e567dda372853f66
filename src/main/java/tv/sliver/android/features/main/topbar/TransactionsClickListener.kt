/*
 * Opens the transactions screen from the panel's context, then asks the panel's listener, if one
 * is set, to dismiss the panel.
 */
package tv.sliver.android.features.main.topbar

import android.view.View
import tv.sliver.android.features.transactions.TransactionsActivity

internal class TransactionsClickListener constructor(private val panel: TFuelsPanelView) : View.OnClickListener {
    override fun onClick(view: View) {
        TransactionsActivity.start(panel.context)
        panel.listener?.onPanelDismissRequested()
    }
}
