/*
 * A blank View used as a RecyclerView item: its width wraps content and its height comes from
 * blank_space_height, set at construction and again on each updateLayoutParams call.
 */
package tv.sliver.android.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import tv.sliver.android.R

class BlankSpaceView(context: Context): View(context) {

    init {
        updateLayoutParams()
    }

    fun updateLayoutParams() {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, resources.getDimension(R.dimen.blank_space_height).toInt())
    }
}
