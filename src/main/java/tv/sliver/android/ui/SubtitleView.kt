/*
 * Shows one string resource as a heading, reusing the view_title layout; setModel resolves the
 * model's resource id, keeps the text and writes it into titleText.
 */
package tv.sliver.android.ui

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemSubtitle

class SubtitleView(context: Context) : LinearLayout(context) {
    private var text : String? = null

    init {
        inflate(context, R.layout.view_title, this)
    }

    fun setModel(recyclerTitle: RecyclerItemSubtitle) {
        text = resources.getString(recyclerTitle.titleResource)
        findViewById<TextView>(R.id.titleText).text = text
    }
}
