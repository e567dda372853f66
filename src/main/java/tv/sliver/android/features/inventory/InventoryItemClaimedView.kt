/*
 * Fills a claimed-item row from an InventoryItem. setModel keeps the item, writes its name and a
 * "claimed" label containing the relative claim time, then loads its thumbnail with Glide at the
 * long-side size for the item's type, showing a placeholder until the image loads.
 */
package tv.sliver.android.features.inventory

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers

class InventoryItemClaimedView protected constructor() : RelativeLayout(null) {
    lateinit var inventoryItem: InventoryItem

    fun setModel(inventoryItem: InventoryItem) {
        this.inventoryItem = inventoryItem
        // A null name is shown as an empty string.
        findViewById<TextView>(R.id.A2).text = inventoryItem.getItemName() ?: ""
        findViewById<TextView>(R.id.t2).text = resources.getString(R.string.page_inventory_claim_title_claimed,
                TimeHelpers.formatRelativeTime(context, inventoryItem.claimedTimestamp ?: 0L))
        Glide.with(context)
                .load(ImageHelpers.buildImageUrl(inventoryItem.getItemThumbnail(), resources.getDimensionPixelSize(R.dimen.long_side_max_size), type = inventoryItem.type))
                .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.image_placeholder))
                .into(findViewById<ImageView>(R.id.D2))
    }
}
