/*
 * Draws one row of the redemption list, inflating `item_redemption` into itself. `setModel` sets
 * the name and loads the thumbnail with Glide. The second line depends on the prize type: promo
 * codes show the note plus a button that passes the item to `listener`, and other items show the
 * relative claim time with the button hidden. The adapter sets `listener` once when it creates the
 * row and calls `setModel` on every bind, so a row can be reused for either kind of item.
 */
package tv.sliver.android.features.transactions.redemption

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers

class RedemptionItemView(context: Context?) : RelativeLayout(context) {
    var listener: Listener? = null

    lateinit var inventoryItem: InventoryItem

    init {
        // In the layout editor the row stays empty, so previews do not inflate it or read its
        // dimension resources.
        if (!isInEditMode) {
            initView()
        }
    }

    fun initView() {
        View.inflate(context, R.layout.item_redemption, this)
        val margin = resources.getDimension(R.dimen.recyclerview_margin_offset_extra_small).toInt()
        // `RecyclerView.LayoutParams` are used because the row is a direct child of the list: full
        // width, content height, margin on left and right only.
        val layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(margin, 0, margin, 0)
        this.layoutParams = layoutParams
    }

    fun setModel(item: InventoryItem) {
        inventoryItem = item
        // A null name shows as empty text instead of a stale value from a reused row.
        findViewById<TextView>(R.id.A2).text = item.getItemName() ?: ""
        val imageRequestSize = resources.getDimensionPixelSize(R.dimen.user_item_thumbnail_image_request_size)
        Glide.with(context)
            .load(ImageHelpers.buildImageUrl(item.getItemThumbnail(), imageRequestSize))
            .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.vector_sliver_rdf_fill))
            .into(findViewById<ImageView>(R.id.D2))
        // A null `prize` or any other type takes the `else` branch.
        if(item.prize?.type == "promo_code"){
            findViewById<TextView>(R.id.t2).text = resources.getString(R.string.promo_code_note,
                                                                inventoryItem.note)
            // Visibility is set in both branches because rows are reused; otherwise a recycled
            // promo row would keep its button.
            findViewById<TextView>(R.id.F4).visibility = View.VISIBLE
            findViewById<TextView>(R.id.F4).setOnClickListener {
                listener?.onItemClick(item)
            }

        }else{
            // A missing `claimedTimestamp` is formatted as 0L, the start of epoch time.
            findViewById<TextView>(R.id.t2).text = resources.getString(R.string.item_redeemed_at, TimeHelpers.formatRelativeTime(context, item.claimedTimestamp ?: 0L))
            findViewById<TextView>(R.id.F4).visibility = View.GONE
        }

    }

    interface Listener {
        fun onItemClick(inventoryItem: InventoryItem)
    }
}
