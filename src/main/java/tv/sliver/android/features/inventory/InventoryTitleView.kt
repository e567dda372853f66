/*
 * Shows a section header row in the inventory list. The init block inflates the layout, makes the
 * row full width with top and bottom padding from dimension resources, and sends taps on an inner
 * LinearLayout to the listener. setModel writes the title text.
 */
package tv.sliver.android.features.inventory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemInventoryTitle

class InventoryTitleView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    interface Listener {
        fun onTitleClicked()
    }

    var listener: Listener? = null

    init {
        View.inflate(context, 2131558592, this)

        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)

        setPadding(0, resources.getDimension(2131100391).toInt(),
           0, resources.getDimension(2131100386).toInt())

        // The tap target is the inner LinearLayout, not the whole FrameLayout, so padding areas do
        // not trigger onTitleClicked.
        findViewById<LinearLayout>(R.id.K1).setOnClickListener {
            listener?.onTitleClicked()
        }
    }

    fun setModel(recyclerItemTitle: RecyclerItemInventoryTitle) {
        // A null title leaves whatever text the TextView already shows.
        if (recyclerItemTitle.title != null) {
            findViewById<TextView>(R.id.G1).text = recyclerItemTitle.title
        }
    }
}
