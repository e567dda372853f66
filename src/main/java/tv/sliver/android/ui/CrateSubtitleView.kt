/*
 * A full-width grey header row that shows a title from a string resource and an optional switch.
 * Any change to the switch calls Listener.onToggled.
 */
package tv.sliver.android.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import kotlinx.android.synthetic.main.view_crate_subtitle.view.*

import tv.sliver.android.R
import tv.sliver.android.ui.recyclermodels.RecyclerItemCrateSubtitle

class CrateSubtitleView(context: Context) : RelativeLayout(context) {

    var listener: Listener? = null

    private var title: String? = null

    init {
        // In the layout editor preview nothing is inflated, so the child views do not exist there.
        if (!isInEditMode) {
            initView()
        }
    }

    private fun initView() {
        View.inflate(context, R.layout.view_crate_subtitle, this)

        layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)

        setBackgroundResource(R.color.grey)

        // Both arguments are ignored, so the listener learns only that a change happened, not
        // whether the switch is now on or off.
        view_crate_subtitle_switch.setOnCheckedChangeListener { _, _ ->
            listener?.onToggled()
        }
    }

    /**
     * The title is resolved from titleResource on each bind. showSwitch only changes visibility,
     * never the checked state.
     */
    fun bindTitle(recyclerTitle: RecyclerItemCrateSubtitle, showSwitch: Boolean) {
        this.title = resources.getString(recyclerTitle.titleResource)
        view_crate_subtitle_text.text = title

        if (!showSwitch) {
            view_crate_subtitle_switch.visibility = View.GONE
        } else {
            view_crate_subtitle_switch.visibility = View.VISIBLE
        }
    }

    interface Listener {
        fun onToggled()
    }
}
