/*
 * Renders an Erc721Item as an inventory card. init inflates the layout, sets a fixed-height,
 * margined RecyclerView layout, and wires the a0 click to the listener, and setModel later fills
 * the image and text. The click handler reads the lateinit item, so setModel must run first.
 */
package tv.sliver.android.features.inventory

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import tv.sliver.android.R
import tv.sliver.android.models.Erc721Item
import tv.sliver.android.utils.ImageHelpers

class InventoryItemErc721View(context: Context) : ConstraintLayout(context) {

    lateinit var item: Erc721Item
    var spacing5: Int = 0
    var listener: Listener? = null

    interface Listener {
        fun onItemClick(item: Erc721Item)
    }

    init {
        View.inflate(context, R.layout.view_inventory_list_item_erc721, this)

        // The margin is applied equally to all four sides.
        spacing5 = resources.getDimension(R.dimen.inventory_item_margin).toInt()

        // Width matches the parent and height is fixed from inventory_item_height.
        val lp = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.inventory_item_height).toInt())
        lp.setMargins(spacing5, spacing5, spacing5, spacing5)
        layoutParams = lp

        setBackgroundResource(R.color.inventory_item_background)

        findViewById<TextView>(R.id.a0).setOnClickListener{
            // A click is ignored while listener is null.
            listener?.onItemClick(item)
        }
    }

    fun setModel(item: Erc721Item) {
        this.item = item
        Glide.with(context)
                .load(ImageHelpers.buildImageUrl(item.thumbnailUrl, resources.getDimensionPixelSize(R.dimen.short_side_min_size)))
                .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.image_placeholder))
                .into(findViewById<ImageView>(R.id.D2))
        // Only the first character is upper-cased.
        findViewById<TextView>(R.id.v2).text = item.type.capitalize()
        findViewById<TextView>(R.id.A2).text = item.name
        // The creator is inserted into the erc721_item_creator_name format string.
        findViewById<TextView>(R.id.C2).text = resources.getString(R.string.erc721_item_creator_name, item.creator)
    }
}
