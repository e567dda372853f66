package tv.sliver.android.ui

import android.widget.LinearLayout
import android.widget.TextView

import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemSubtitle

class SubtitleView protected constructor() : LinearLayout(null) {
    private var text : String? = null

    fun setModel(recyclerTitle: RecyclerItemSubtitle) {
        // titleResource must be a valid string resource id, or getString throws.
        text = resources.getString(recyclerTitle.titleResource)
        findViewById<TextView>(R.id.titleText).text = text
    }
}
