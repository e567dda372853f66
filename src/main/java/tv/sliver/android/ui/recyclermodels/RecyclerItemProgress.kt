package tv.sliver.android.ui.recyclermodels

/**
 * Represents a loading indicator
 */
class RecyclerItemProgress
