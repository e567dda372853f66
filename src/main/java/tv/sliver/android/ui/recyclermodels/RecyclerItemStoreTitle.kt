package tv.sliver.android.ui.recyclermodels

/**
 * Represents a store title as an item in the recycler view
 */
class RecyclerItemStoreTitle {
    /**
     * Only this class can set it, and nothing here does, so it reads 0.
     */
    var titleRes: Int = 0
        private set
}
