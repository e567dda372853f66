/*
 * Heading row that inflates the shared view_title layout and fills its titleText from a
 * RecyclerItemTitle. Both constructors do the same setup and size the view to the full parent
 * width and to the height of its content, so it behaves the same whether built in code or from
 * XML.
 */
package tv.sliver.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class TitleView : FrameLayout {
    private var title : String? = null
        private set

    private var model : RecyclerItemTitle? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_title, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        title?.let {
            findViewById<TextView>(R.id.titleText).text = it
        }
    }

    fun setModel(title: RecyclerItemTitle) {
        model = title
        // A non-zero string resource wins over the plain title; when neither is set the previous
        // text stays, which matters for recycled views.
        title.let { item ->
            if(item.titleRes != 0) findViewById<TextView>(R.id.titleText).setText(item.titleRes)
            else if(item.title != null) findViewById<TextView>(R.id.titleText).text = item.title
        }
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        inflate(context, R.layout.view_title, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        title?.let {
            findViewById<TextView>(R.id.titleText).text = it
        }
    }
}
