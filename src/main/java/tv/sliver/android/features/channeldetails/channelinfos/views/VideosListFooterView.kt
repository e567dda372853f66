/*
 * A list footer cell with a "more" button whose taps go to the optional listener; with no listener
 * set, taps do nothing.
 */
package tv.sliver.android.features.channeldetails.channelinfos.views

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.R

class VideosListFooterView : LinearLayout {

    var listener: Listener? = null

    interface Listener {
        fun onMoreClick()
    }

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.cell_videos_list_footer, this)

        orientation = VERTICAL

        // The same dimension is used as both top and bottom margin, truncated to whole pixels. The
        // params are RecyclerView params because the view is added as a list cell.
        val padding: Int = resources.getDimension(R.dimen.channel_videos_grid_view_cell_margin).toInt()
        val margins = RecyclerView.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        )
        margins.setMargins(0, padding, 0, padding)
        layoutParams = margins

        findViewById<Button>(R.id.moreButton).setOnClickListener {
            listener?.onMoreClick()
        }
    }
}
