package tv.sliver.android.ui.recyclermodels

import tv.sliver.android.models.Erc721Item

/**
 * Represents a ERC721 Token Badge as an item in the recycler view
 */
class RecyclerItemErc721Badge(val item: Erc721Item)
