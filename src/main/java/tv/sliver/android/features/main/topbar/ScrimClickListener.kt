/*
 * Closes the top bar's tfuel panel each time the attached scrim is tapped.
 */
package tv.sliver.android.features.main.topbar

import android.view.View

internal class ScrimClickListener constructor(private val bar: MainTopBar) : View.OnClickListener {
    override fun onClick(view: View) {
        bar.hideTfuelPanel()
    }
}
