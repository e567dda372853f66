/*
 * Extends ListRow with an integer type that defaults to 0 and an optional avatar URL, both of
 * which the row and sidebar presenters read.
 */
package tv.sliver.android.tv.browse.ui

import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ObjectAdapter

class CustomListRow constructor(
    header: HeaderItem?,
    adapter: ObjectAdapter?,
    val type: Int = 0,
    val userAvatarUrl: String? = null
) : ListRow(header, adapter) {
    companion object
}
