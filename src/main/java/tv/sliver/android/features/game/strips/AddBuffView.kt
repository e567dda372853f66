/*
 * Shows one inventory item as a padded card. The item's buff thumbnail loads through Glide with a
 * placeholder, a percentage label appears only for items whose type is "buff", and a click passes
 * the item to the listener. The view inflates its own layout when constructed, and setModel must
 * then be called to bind data and attach the click handler.
 */
package tv.sliver.android.features.game.strips

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import kotlinx.android.synthetic.main.view_add_buff.view.*

import tv.sliver.android.R
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.ImageHelpers

class AddBuffView : FrameLayout {

    /**
     * This is read when a click happens, so it may be set after setModel; while it is null, clicks
     * do nothing.
     */
    var listener: Listener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.view_add_buff, this)

        val dimen: Int = resources.getDimension(R.dimen.padding_medium).toInt()
        setPadding(dimen, dimen, dimen, dimen)
        setBackgroundResource(R.drawable.card_background)
    }

    fun setModel(inventoryItem: InventoryItem?) {
        // A null item leaves the view as it was, keeping any earlier image and click handler.
        inventoryItem?.run {

            Glide
                    .with(context)
                    .load(ImageHelpers.buildImageUrl(buff?.thumbnailUrl, resources.getDimensionPixelSize(R.dimen.buff_width_default)))
                    .apply(RequestOptions().placeholder(R.drawable.ic_buff_placeholder))
                    .into(buffImage)

            if (type == "buff") {
                // The fractional value is scaled to whole percent and truncated, e.g. 0.25 gives
                // "25"; a missing buff or value puts "null" into the text.
                buffValueText.text = resources.getString(R.string.value_percent, "${buff?.value?.times(100)?.toInt()}")
                buffValueText.visibility = View.VISIBLE
            } else {
                buffValueText.visibility = View.GONE
            }

            // Inside run, this is the item, so the listener receives the bound InventoryItem.
            setOnClickListener { listener?.onBuffSelected(this) }
        }
    }

    interface Listener {
        fun onBuffSelected(buff: InventoryItem)
    }
}
