/*
 * Shows the full tfuel balance and, when the user has open transactions, a pluralised count of
 * them. Its FAQ and transactions links report back through the panel's listener. MainTopBar sets
 * that listener to itself, so either link closes the panel.
 */
package tv.sliver.android.features.main.topbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import tv.sliver.android.R
import tv.sliver.android.models.User

class TFuelsPanelView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Listener {
        fun onPanelDismissRequested()
        fun onFaqRequested()
    }

    var listener: Listener? = null

    init {
        inflate(context, 2131558628, this)
        orientation = VERTICAL
        findViewById<TextView>(R.id.G7).setOnClickListener(TFuelsFaqClickListener(this))
        findViewById<TextView>(R.id.o6).setOnClickListener(TransactionsClickListener(this))
    }

    fun setUser(user: User) {
        findViewById<TextView>(R.id.t6).text = user.tfuel.toString()

        if (user.openXacts > 0) {
            findViewById<FrameLayout>(R.id.r6).visibility = View.VISIBLE
            // getQuantityString picks the plural form by openXacts and formats the same value into
            // it; e.g. 1 selects the singular text and 3 the plural text showing 3.
            findViewById<TextView>(R.id.s6).text = resources.getQuantityString(2131820549, user.openXacts, user.openXacts)
        } else {
            findViewById<FrameLayout>(R.id.r6).visibility = View.GONE
        }
    }
}
