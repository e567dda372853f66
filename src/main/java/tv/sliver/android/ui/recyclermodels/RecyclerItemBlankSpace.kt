package tv.sliver.android.ui.recyclermodels

/**
 * Represents blank space as an item in the recycler view
 */
class RecyclerItemBlankSpace
