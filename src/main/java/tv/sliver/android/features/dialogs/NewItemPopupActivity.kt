/*
 * Announces a newly received inventory item in a popup that scales in over a fading backdrop, with
 * a button to view the item. The item arrives through start as a parcelable extra and is kept
 * across recreation by onSaveInstanceState. onCreate restores the item first, then bindItemDetails
 * fills the views and wires the view button, and then initTransparent sets up the entry animation
 * and backdrop taps. The back key, the close button and the backdrop all go through close, which
 * shrinks the popup and then finishes.
 */
package tv.sliver.android.features.dialogs

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.doOnPreDraw
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.inventory.InventoryActivity
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.ImageHelpers

class NewItemPopupActivity : AppCompatActivity() {

    var inventoryItem: InventoryItem? = null

    /**
     * Every field is read through a null-safe call. With no item, null is passed to buildImageUrl
     * and the name and description are set to null. The type line falls back to the common item
     * label.
     */
    private fun bindItemDetails() {
        Glide.with(this)
                .load(ImageHelpers.buildImageUrl(inventoryItem?.getItemThumbnail(),
                        resources.getDimensionPixelSize(R.dimen.item_icon_size)))
                .into(findViewById<ImageView>(R.id.itemImage))
        findViewById<TextView>(R.id.itemName).text = inventoryItem?.getItemName()
        findViewById<TextView>(R.id.itemDescription).text = inventoryItem?.getItemDescription()
        findViewById<TextView>(R.id.itemType).text =
                resources.getString(R.string.new_item_popup_item_type,
                        inventoryItem?.type ?: getString(R.string.common_item))

        findViewById<View>(R.id.viewItemButton).setOnClickListener {
            // Only the type string "crate" opens the crate screen for that item's id. Any other
            // type, or no item, opens the inventory. The popup then finishes at once, without the
            // close animation.
            if (inventoryItem?.type == "crate") {
                CrateActivity.startWithItem(this, inventoryItem!!.id)
            } else {
                InventoryActivity.start(this)
            }
            finish()
        }
    }

    fun close() {
        findViewById<View>(R.id.popupBackground).animate().alpha(0f)
        // Uses the same shrink exit as the other dialogs but with a fixed 400 ms duration, and
        // finishes only when that animation ends.
        findViewById<RelativeLayout>(R.id.popupContainer).animate().scaleY(0f).scaleX(0f)
                .setInterpolator(AccelerateInterpolator())
                .setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        finish()
                        overridePendingTransition(0, 0)
                    }
                })
    }

    public override fun onBackPressed() {
        close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_item_popup)

        // Saved state is checked before the intent, so after recreation the saved item replaces
        // the launch extra.
        if (savedInstanceState != null &&
                savedInstanceState.containsKey(ARGUMENT_INVENTORY_ITEM)) {
            this.inventoryItem =
                    savedInstanceState.getParcelable(ARGUMENT_INVENTORY_ITEM) as InventoryItem?
        } else if (intent != null && intent.hasExtra(ARGUMENT_INVENTORY_ITEM)) {
            this.inventoryItem =
                    intent.getParcelableExtra(ARGUMENT_INVENTORY_ITEM) as InventoryItem?
        }

        bindItemDetails()
        initTransparent()

        findViewById<View>(R.id.closeButton).setOnClickListener { close() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The item is written under the same key the intent uses, so onCreate restores it the same
        // way from either source.
        outState.putParcelable(ARGUMENT_INVENTORY_ITEM, inventoryItem)
        super.onSaveInstanceState(outState)
    }

    /**
     * Must run after setContentView because it looks up popupContainer and popupBackground. The
     * container starts at scale zero, and doOnPreDraw grows it back to 1 once, just before the
     * first draw.
     */
    fun initTransparent() {
        supportActionBar?.hide()

        /**
         * The popup starts scaled down to nothing and pops in once it is about to be drawn,
         * while the background fades in
         */
        findViewById<RelativeLayout>(R.id.popupContainer).scaleX = 0f
        findViewById<RelativeLayout>(R.id.popupContainer).scaleY = 0f

        findViewById<RelativeLayout>(R.id.popupContainer).doOnPreDraw {
            findViewById<View>(R.id.popupBackground).animate().alpha(1f)

            findViewById<RelativeLayout>(R.id.popupContainer).animate().scaleY(1f).scaleX(1f)
                    .setInterpolator(OvershootInterpolator())
                    .setListener(null)
        }
        // A null listener makes the container clickable, so taps inside the popup are not passed
        // to the backdrop, which would close it.
        findViewById<View>(R.id.popupContainer).setOnClickListener(null)
        findViewById<View>(R.id.popupBackground).setOnClickListener { close() }
    }

    companion object {

        val ARGUMENT_INVENTORY_ITEM = "argument_inventory_item"

        fun start(context: Activity, inventoryItem: InventoryItem) {
            val intent = Intent(context, NewItemPopupActivity::class.java)
            val extras = Bundle()
            extras.putParcelable(ARGUMENT_INVENTORY_ITEM, inventoryItem)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }
}
