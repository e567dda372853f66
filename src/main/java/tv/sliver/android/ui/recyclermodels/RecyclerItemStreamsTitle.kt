package tv.sliver.android.ui.recyclermodels

/**
 * Represents a title for a stream  as an item in the recycler view
 **/
class RecyclerItemStreamsTitle
