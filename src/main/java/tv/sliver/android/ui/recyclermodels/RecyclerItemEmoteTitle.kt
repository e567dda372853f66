package tv.sliver.android.ui.recyclermodels

/**
 * Represents an emote title as an item in the recycler view
 */
data class RecyclerItemEmoteTitle(val titleRes: Int)
