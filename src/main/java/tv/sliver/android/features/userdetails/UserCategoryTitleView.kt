/*
 * Shows a section heading whose text and colour both come from a RecyclerItemSubtitle's resource
 * ids. Outside edit mode it inflates its layout and sets full-width LinearLayout parameters with
 * top and bottom margins.
 */
package tv.sliver.android.features.userdetails

import android.content.Context
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemSubtitle

class UserCategoryTitleView(context: Context?) : RelativeLayout(context) {

    init {
        // In the layout editor's edit mode nothing is inflated, so the heading's views do not
        // exist there.
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        inflate(context, R.layout.view_user_category_title, this)
        val topPadding = resources.getDimension(R.dimen.margin_double).toInt()
        val bottomPadding = resources.getDimension(R.dimen.margin_double_plus).toInt()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, topPadding, 0, bottomPadding)
        this.layoutParams = layoutParams
    }

    fun setModel(recyclerItem: RecyclerItemSubtitle) {
        // titleResource and colorResource must be valid string and colour resource ids, or the
        // lookups throw.
        findViewById<TextView>(R.id.category_title).text = resources.getString(recyclerItem.titleResource)
        findViewById<TextView>(R.id.category_title).setTextColor(ContextCompat.getColor(context, recyclerItem.colorResource))
    }

}
