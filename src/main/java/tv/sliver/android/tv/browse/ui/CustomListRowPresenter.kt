/*
 * Hides the item grid of nonzero-type rows and sets the shared CustomListHeaderPresenter's hiding
 * flag before calling the base bind. The header bind that follows inside that call therefore sees
 * the flag for this row.
 */
package tv.sliver.android.tv.browse.ui

import android.view.View

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter

class CustomListRowPresenter : ListRowPresenter() {

    init {
        headerPresenter = CustomListHeaderPresenter()
    }

    // Rows with a non-zero type hide their grid and header
    protected override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        if ((item as CustomListRow).type != 0) {
            (holder as ListRowPresenter.ViewHolder).gridView.visibility = View.GONE
            (headerPresenter as CustomListHeaderPresenter).hiding = true

        } else {
            (holder as ListRowPresenter.ViewHolder).gridView.visibility = View.VISIBLE
            (headerPresenter as CustomListHeaderPresenter).hiding = false
        }

        super.onBindRowViewHolder(holder, item)
    }
}
