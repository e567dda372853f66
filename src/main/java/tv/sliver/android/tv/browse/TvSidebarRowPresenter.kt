/*
 * Renders sidebar header rows for a leanback browse screen: each bound CustomListRow shows its
 * header name, shows an avatar when its type is 3, and gets a key handler when its type is
 * nonzero. onCreateViewHolder inflates the layout and caches the accent and gray colors into
 * blueColor and grayColor. FocusColorListener reads these fields on every focus change, so they
 * stay 0 until a view holder has been created. Pressing center or enter on a nonzero-type row
 * reports that row's type to the Listener.
 */
package tv.sliver.android.tv.browse

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.tv.browse.ui.CustomListRow
import tv.sliver.android.utils.ImageHelpers

class TvSidebarRowPresenter(val listener: Listener) : RowHeaderPresenter() {
    override fun onCreateViewHolder(viewGroup: ViewGroup): RowHeaderPresenter.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.tv_sidebar_menu, null)

        // Colors are overwritten on each view holder creation, and all holders share the last
        // values.
        blueColor = ContextCompat.getColor(view.context, R.color.accent);
        grayColor = ContextCompat.getColor(view.context, R.color.gray);

        return RowHeaderPresenter.ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val header = (item as ListRow).headerItem
        val rowView = viewHolder.view
        // The item must be a CustomListRow, or this cast throws ClassCastException.
        val row = item as CustomListRow
        val type = row.type

        rowView.findViewById<TextView>(R.id.row_header).text = header.name
        // Add key listener to row - to select items from keyboard
        if (type != 0) {
            viewHolder.view.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
                    if (event.action == KeyEvent.ACTION_DOWN) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                                listener.onRowSelected(type)
                                return true
                            }
                            // Right presses are consumed, so focus cannot move right out of a
                            // nonzero-type row.
                            KeyEvent.KEYCODE_DPAD_RIGHT -> return true
                        }
                    }
                    return false
                }
            })
        } else {
            // Clearing the listener matters because holders are recycled, so a type-0 row could
            // otherwise keep another row's handler.
            viewHolder.view.setOnKeyListener(null)
        }

        // Only rows of type 3 show the user's avatar
        when (type) {
            3 -> {
                row.userAvatarUrl.let { url ->
                    rowView.findViewById<ImageView>(R.id.row_image).run {
                        visibility = View.VISIBLE
                        Glide.with(context)
                            .load(url)
                            .apply(ImageHelpers.createRequestOptions(transformation = CircleCrop()))
                            .into(this)
                    }
                }
            }
            else -> rowView.findViewById<ImageView>(R.id.row_image).visibility = View.GONE
        }

        // A new listener is attached on each bind and replaces any earlier one.
        rowView.onFocusChangeListener = FocusColorListener(rowView, this)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {}

    interface Listener {
        fun onRowSelected(position: Int)
    }

    var blueColor = 0
    var grayColor = 0
}
