/*
 * A selectable row for one NativeUrl stream option. It shows the capitalized resolution label and,
 * when the option is selected, an accent-tinted check mark. bind stores the model and its
 * position, and a click anywhere on the row reports both to the Listener. The selected look comes
 * only from nativeUrl.isSelected; the view never changes that flag itself.
 */
package tv.sliver.android.ui

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.view_resolution.view.*

import tv.sliver.android.R
import tv.sliver.android.models.NativeUrl

class ResolutionView(context: Context) : LinearLayout(context), View.OnClickListener {

    private var listener: Listener? = null
    private var nativeUrl: NativeUrl? = null
    /**
     * The list position passed back on click, so the host knows which row was chosen.
     */
    private var position: Int = 0
    private var selectedColor: Int = 0
    private var unselectedColor: Int = 0

    init {
        View.inflate(context, R.layout.view_resolution, this)
        // SRC_ATOP paints the accent colour over the check icon's own pixels, keeping its shape.
        view_resolution_check.setColorFilter(ContextCompat.getColor(context, R.color.accent), PorterDuff.Mode.SRC_ATOP)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.bg_selectable_bootstrap)

        val pad = resources.getDimension(R.dimen.big_margin).toInt()
        val padY = pad
        setPadding(pad, padY, pad, padY)

        setOnClickListener(this)

        // Both colours are resolved once here and reused on every bind.
        selectedColor = ContextCompat.getColor(context, R.color.accent)
        unselectedColor = ContextCompat.getColor(context, R.color.text_header)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun bind(nativeUrl: NativeUrl, position: Int) {
        this.nativeUrl = nativeUrl
        this.position = position

        // capitalize upper-cases only the first character, so for example "auto" becomes "Auto".
        view_resolution_text.text = nativeUrl.resolution.capitalize()

        if (nativeUrl.isSelected) {
            view_resolution_text.setTextColor(selectedColor)
            view_resolution_check.visibility = View.VISIBLE
        } else {
            view_resolution_text.setTextColor(unselectedColor)
            // INVISIBLE rather than GONE keeps the check's space, so the text does not shift
            // between selected and unselected rows.
            view_resolution_check.visibility = View.INVISIBLE
        }
    }

    override fun onClick(view: View) {
        // Clicks before the first bind do nothing.
        nativeUrl?.let {
            listener?.onResolutionSelected(nativeUrl = it, position = position)
        }
    }

    interface Listener {
        fun onResolutionSelected(nativeUrl: NativeUrl, position: Int)
    }
}
