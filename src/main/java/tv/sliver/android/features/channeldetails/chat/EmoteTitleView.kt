/*
 * A frame view that shows the string resource held by a RecyclerItemEmoteTitle in its t1 text
 * view.
 */
package tv.sliver.android.features.channeldetails.chat

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemEmoteTitle

class EmoteTitleView(context: Context) : FrameLayout(context) {
    init {
        // emote section title layout
        View.inflate(getContext(), 2131558564, this)
    }

    fun setModel(recyclerItemEmoteTitle: RecyclerItemEmoteTitle) {
        // The Int overload of setText treats titleRes as a string resource id, so an id with no
        // matching string throws.
        findViewById<TextView>(R.id.t1).setText(recyclerItemEmoteTitle.titleRes)
    }
}
