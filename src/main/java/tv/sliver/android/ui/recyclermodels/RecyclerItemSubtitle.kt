package tv.sliver.android.ui.recyclermodels

/**
 * Represents a subtitle as an item in the recycler view
 */
class RecyclerItemSubtitle(val titleResource: Int, val colorResource: Int)
