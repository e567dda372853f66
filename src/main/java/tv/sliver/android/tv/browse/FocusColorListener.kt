/*
 * Recolors a sidebar row's header text on focus change, using the accent and gray colors that
 * TvSidebarRowPresenter caches when it creates a view holder.
 */
package tv.sliver.android.tv.browse

import android.view.View
import android.widget.TextView

import tv.sliver.android.R

internal class FocusColorListener(private val rowView: View, private val presenter: TvSidebarRowPresenter) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        rowView.findViewById<TextView>(R.id.row_header).apply {
            if (hasFocus) {
                setTextColor(presenter.blueColor)
            } else {
                setTextColor(presenter.grayColor)
            }
        }
    }

}
