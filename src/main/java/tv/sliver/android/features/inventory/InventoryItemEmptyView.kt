/*
 * Builds an empty-state view by inflating view_inventory_list_empty_state into itself, filling the
 * parent's width and wrapping its height.
 */
package tv.sliver.android.features.inventory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import tv.sliver.android.R

class InventoryItemEmptyView : FrameLayout {

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.view_inventory_list_empty_state, this)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
