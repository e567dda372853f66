package tv.sliver.android.ui.recyclermodels

/**
 * Represents a crate subtitle as an item in the recycler view
 */
class RecyclerItemCrateSubtitle {
    /**
     * Only this class can set it, and nothing here does, so it reads 0.
     */
    var titleResource: Int = 0
        private set
}
