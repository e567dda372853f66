/*
 * Writes a coin balance string into a child TextView, found by id, on each setUserCoins call.
 */
package tv.sliver.android.features.main.topbar

import android.widget.LinearLayout
import android.widget.TextView
import tv.sliver.android.R

class CoinsPanelView protected constructor() : LinearLayout(null) {

    fun setUserCoins(userCoins: String) {
        findViewById<TextView>(R.id.l0).text = userCoins
    }

}
