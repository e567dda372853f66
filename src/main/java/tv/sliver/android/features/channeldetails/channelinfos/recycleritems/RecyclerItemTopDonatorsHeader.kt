/*
 * Top donators header item that pairs a title resource id with the currently selected
 * TopDonatorsFilter.
 */
package tv.sliver.android.features.channeldetails.channelinfos.recycleritems

import tv.sliver.android.features.channeldetails.channelinfos.TopDonatorsFilter

class RecyclerItemTopDonatorsHeader(val titleRes: Int, val currentFilter: TopDonatorsFilter) {
}
