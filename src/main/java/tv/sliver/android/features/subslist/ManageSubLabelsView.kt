/*
 * Header row for the subscriptions list: it inflates the labels layout into itself and takes full
 * width and content height, so it fills one list row.
 */
package tv.sliver.android.features.subslist

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import tv.sliver.android.R

class ManageSubLabelsView : ConstraintLayout {
  constructor(context: Context) : super(context) {
    View.inflate(context, R.layout.item_manage_sub_labels, this)
    layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }
}
