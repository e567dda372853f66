package tv.sliver.android.ui.recyclermodels

/**
 * Represents a warning message as an item in the recycler view
 */
class RecyclerItemWarningMessage {
    /**
     * Only this class can set it, and nothing here does, so it reads 0.
     */
    var messageRes: Int = 0
        private set
}
