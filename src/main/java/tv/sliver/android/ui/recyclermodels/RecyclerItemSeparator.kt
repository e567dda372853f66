package tv.sliver.android.ui.recyclermodels

/**
 * Represents a separator as an item in the recycler view
 */
class RecyclerItemSeparator
