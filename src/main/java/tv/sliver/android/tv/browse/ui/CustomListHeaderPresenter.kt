/*
 * Applies the hiding flag to the header text on each bind, while hideHeader and showHeader change
 * both the flag and the most recently bound header. Only the last bound TextView is kept in
 * rowHeader, so those two methods affect just that one view.
 */
package tv.sliver.android.tv.browse.ui

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter

class CustomListHeaderPresenter : RowHeaderPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        super.onBindViewHolder(viewHolder, item)

        // Assumes the holder's view is a LinearLayout whose first child is a TextView.
        rowHeader = (viewHolder?.view as LinearLayout).getChildAt(0) as TextView

        //Get default presenter state
        if (this.hiding) {
            rowHeader!!.visibility = View.GONE
        } else {
            rowHeader!!.visibility = View.VISIBLE
        }
    }

    public override fun onCreateViewHolder(paramViewGroup: ViewGroup?): Presenter.ViewHolder {
        val viewHolder = super.onCreateViewHolder(paramViewGroup)
        return viewHolder
    }

    fun hideHeader() {
        this.hiding = true
        if (rowHeader != null) rowHeader!!.visibility = View.GONE
    }

    fun showHeader() {
        this.hiding = false
        if (rowHeader != null) rowHeader!!.visibility = View.VISIBLE
    }

    var hiding: Boolean = false
    var rowHeader: TextView? = null
}
