package tv.sliver.android.ui.recyclermodels

/**
 * Represents inventory title as an item in the recycler view
 */
class RecyclerItemInventoryTitle(var title: String? = null)
