package tv.sliver.android.ui.recyclermodels

/**
 * Represents the empty inventory message
 */
class RecyclerEmptyInventoryItem
