package tv.sliver.android.ui.recyclermodels

import tv.sliver.android.models.game.Prize

/**
 * Represents a site badge as an item in the recycler view
 */
class RecyclerItemSiteBadge(val prize: Prize)
