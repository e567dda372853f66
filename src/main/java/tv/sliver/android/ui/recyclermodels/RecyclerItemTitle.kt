package tv.sliver.android.ui.recyclermodels

/**
 * Represents a title as an item in the recycler view
 */
class RecyclerItemTitle(val titleRes: Int = 0, var title: String? = null)
