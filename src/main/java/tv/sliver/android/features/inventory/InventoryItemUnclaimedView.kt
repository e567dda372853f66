/*
 * Shows one inventory item as a card row in a RecyclerView. The init block inflates the layout,
 * gives the card fixed-height RecyclerView layout params with equal margins, and sends taps on the
 * action TextView to the listener. setModel then loads the thumbnail, picks the action label and
 * status text from the item's type and status, fills in the description and name, and decides
 * whether the whole card can be tapped. Both click handlers read the lateinit inventoryItem, so
 * setModel must run before any tap can arrive.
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
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.ImageHelpers

class InventoryItemUnclaimedView(context: Context) : ConstraintLayout(context) {

    /**
     * Separates a tap on the card from a tap on its action button; both pass the item most
     * recently bound.
     */
    interface Listener {
        fun onItemClicked(item: InventoryItem)
        fun onItemButtonClicked(item: InventoryItem)
    }

    var spacing5: Int = 0
    var listener: Listener? = null
    /**
     * The click lambdas read this when the tap happens, not when they were registered. A recycled
     * view therefore always reports the item from its latest setModel call.
     */
    lateinit var inventoryItem: InventoryItem

    init {
        inflate(context, 2131558593, this)
        spacing5 = resources.getDimension(2131100389).toInt()
        // These params are RecyclerView.LayoutParams so the parent RecyclerView accepts them as
        // they are. Width fills the parent and height comes from a dimension resource.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            resources.getDimension(2131100422).toInt()
        ).apply {
            // All four sides use the same spacing, so two neighbouring cards are separated by
            // twice this value.
            setMargins(spacing5, spacing5, spacing5, spacing5)
        }

        findViewById<TextView>(R.id.a0).setOnClickListener {
            listener?.onItemButtonClicked(inventoryItem)
        }
    }

    fun setModel(inventoryItem: InventoryItem) {
        this.inventoryItem = inventoryItem

        // The thumbnail URL is built from the item's URL, a pixel height and the item type. The
        // placeholder shows until Glide finishes loading.
        Glide.with(context).load(
            ImageHelpers.buildImageUrl(
                url = inventoryItem.getItemThumbnail(),
                height = resources.getDimensionPixelSize(2131100373),
                type = inventoryItem.type
            )
        ).apply(
            ImageHelpers.createRequestOptions(
                placeholder = 2131165926
            )
        ).into(findViewById<ImageView>(R.id.D2))

        val statusView = findViewById<TextView>(R.id.C2)
        val actionView = findViewById<TextView>(R.id.a0)

        // Visibility is reset on every bind because views are reused. Without this, a card last
        // bound to a "processing" item would keep its action hidden.
        statusView.visibility = View.INVISIBLE
        actionView.visibility = View.VISIBLE

        // Example: "steam_skin" with status "processing" shows the status text and hides the
        // action. "buff" and "coin_cap_buff" share one label. Any unknown type gets the same label
        // as "steam_skin".
        when (inventoryItem.type) {
            "steam_skin" -> {
                actionView.text = context.getString(2131951690)
                statusView.visibility = View.VISIBLE
                when (inventoryItem.status) {
                    "unclaimed" -> {
                        statusView.text = context.getString(2131952200)
                    }
                    "processing" -> {
                        statusView.text = context.getString(2131952084)
                        actionView.visibility = View.INVISIBLE
                    }
                    "error" -> {
                        statusView.text = context.getString(2131951807)
                    }
                }
            }

            "buff" -> {
                actionView.text = context.getString(2131951650)
            }
            "coin_cap_buff" -> {
                actionView.text = context.getString(2131951650)
            }

            "crate" -> {
                actionView.text = context.getString(2131952052)
            }
            else -> actionView.text = context.getString(2131951690)
        }

        when {
            // The item description is used first, then sourceDesc, and otherwise the text is
            // cleared. Clearing it keeps a recycled card from showing stale text. A non-null but
            // empty sourceDesc is still used.
            !inventoryItem.getItemDescription().isNullOrEmpty() -> findViewById<TextView>(R.id.v2).text = inventoryItem.getItemDescription()
            inventoryItem.sourceDesc != null -> findViewById<TextView>(R.id.v2).text = inventoryItem.sourceDesc
            else -> findViewById<TextView>(R.id.v2).text = ""
        }

        findViewById<TextView>(R.id.A2).text = inventoryItem.getItemName() ?: ""


        // If prize is null, the comparison is false and the card stays tappable. Only "coins"
        // prizes get no click handler and a different background.
        if (inventoryItem.prize?.type == "coins") {
            setOnClickListener(null)
            setBackgroundResource(2131034289)
        } else {
            setOnClickListener {
                listener?.onItemClicked(inventoryItem)
            }
            setBackgroundResource(2131165318)
        }
    }
}
