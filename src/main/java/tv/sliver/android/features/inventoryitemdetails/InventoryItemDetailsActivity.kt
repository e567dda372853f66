/*
 * Shows the details of one InventoryItem as the View side of the presenter contract. onCreate
 * injects the presenter, gets the item from saved state or from the launching intent, passes it to
 * the presenter and wires taps to presenter actions. The presenter calls back into the show and
 * hide methods to fill the screen. Opening scales the card in. Every exit path (back, close
 * button, background tap, or the presenter calling finishActivity) plays the reverse animation
 * first, then sets the result and finishes.
 */
package tv.sliver.android.features.inventoryitemdetails

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import com.bumptech.glide.Glide
import java.security.InvalidParameterException
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.dialogs.LimitedCountriesDialogActivity
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.showToast

class InventoryItemDetailsActivity : AppCompatActivity(), InventoryItemDetailsContract.View {

    companion object {

        /**
         * Puts the item under the same key that onCreate and onSaveInstanceState read and write.
         */
        fun createIntent(context: Context, inventoryItem: InventoryItem): Intent {
            return Intent(context, InventoryItemDetailsActivity::class.java).apply {
                putExtras(Bundle().apply { putParcelable("argument_inventory_item", inventoryItem) })
            }
        }
    }

    @Inject
    lateinit var presenter: InventoryItemDetailsPresenter

    private var item: InventoryItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val app = application as SliverApplication
        // Injection runs first, so the presenter is set before any code below uses it.
        app.appComponent.activityComponent.injectInventoryItemDetailsActivity(this)
        super.onCreate(savedInstanceState)

        setContentView(2131558446)

        supportActionBar?.hide()

        // Saved state takes priority over the intent, so a recreated activity keeps its saved
        // copy. If neither has the key, the launch fails with InvalidParameterException.
        item = if (savedInstanceState != null && savedInstanceState.containsKey("argument_inventory_item")) {
            savedInstanceState.getParcelable<InventoryItem>("argument_inventory_item")
        } else if (intent != null && intent.hasExtra("argument_inventory_item")) {
            intent.getParcelableExtra<InventoryItem>("argument_inventory_item")
        } else throw InvalidParameterException("Inventory item cannot be null")

        // The order matters: the presenter needs both the view and the item before
        // showPrizeDetails renders anything.
        presenter.setView(this)
        presenter.setInventoryItem(item!!)
        presenter.showPrizeDetails()

        // Start the pop-in animation of the container
        initTransparent()

        // The close button and background frame both use the defaults of finishActivity, which
        // means nothing was consumed and the result is RESULT_CANCELED.
        findViewById<ImageView>(R.id.d0).setOnClickListener { finishActivity() }
        findViewById<FrameLayout>(R.id.Z6).setOnClickListener { finishActivity() }
        // Passing null still marks the card as clickable. Taps inside it are consumed there
        // instead of reaching the dismissing handlers.
        findViewById<ConstraintLayout>(R.id.C0).setOnClickListener (null)

        findViewById<LinearLayout>(R.id.k5).setOnClickListener { presenter.sellItem() }
        findViewById<LinearLayout>(R.id.E3).setOnClickListener { presenter.onLinkClick() }

        findViewById<TextView>(R.id.L2).setOnClickListener { presenter.showPrizeInfo() }

    }

    /**
     * Writing the item back lets a recreated activity take the first branch in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("argument_inventory_item", item)
        super.onSaveInstanceState(outState)
    }

    override fun showLimitedCountriesDialog(prize: Prize) {
        LimitedCountriesDialogActivity.start(this, arrayListOf(prize))
    }

    override fun showPrize(prize: tv.sliver.android.models.game.Prize) {

        // The pixel size from this dimension controls both the requested image size and the URL.
        val thumbSize = resources.getDimensionPixelSize(2131100372)
        Glide.with(this)
            .load(ImageHelpers.buildImageUrl(prize.thumbnailUrl, thumbSize, type = prize.type))
            .apply(
                ImageHelpers.createRequestOptions(
                    placeholder = 2131165927
                )
            )
            .into(findViewById<ImageView>(R.id.a4))

        // Set prize name and description
        findViewById<TextView>(R.id.Z3).text = prize.name
        findViewById<TextView>(R.id.Y3).text = prize.description
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.m4).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.m4).visibility = View.GONE
    }

    override fun showMessage(messageId: Int) {
        showToast(this, messageId)
    }

    /**
     * When no app can handle the URI, a long toast is shown instead of letting the exception
     * escape.
     */
    override fun openUri(uri: Uri) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW).setData(uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                2131951946,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * This label's tap calls presenter.showPrizeInfo.
     */
    override fun showErrorLabel() {
        findViewById<TextView>(R.id.L2).visibility = View.VISIBLE
    }

    override fun showActionButton() {
        findViewById<LinearLayout>(R.id.k5).visibility = View.VISIBLE
    }

    override fun showSecondaryButton() {
        findViewById<LinearLayout>(R.id.E3).visibility = View.VISIBLE
    }

    /**
     * The background fades out while the card shrinks over 400 ms. The result is set only in
     * onAnimationEnd. consumed=true gives RESULT_OK with the id (which may be null); otherwise the
     * result is RESULT_CANCELED. overridePendingTransition(0, 0) suppresses the window transition,
     * so the shrink is the only exit effect.
     */
    override fun finishActivity(consumedItemId: String?, consumed: Boolean) {
        findViewById<FrameLayout>(R.id.Z6).animate().alpha(0f)
        findViewById<ConstraintLayout>(R.id.C0).animate().scaleY(0f).scaleX(0f).setInterpolator(AccelerateInterpolator()).setDuration(400)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        if (consumed) {
                            val returnIntent = Intent()
                            returnIntent.putExtras(bundleOf("argument_item_consumed_id" to consumedItemId))
                            setResult(Activity.RESULT_OK, returnIntent)
                        } else {
                            setResult(Activity.RESULT_CANCELED)
                        }
                        finish()
                        overridePendingTransition(0, 0)
                    }
                })
    }

    /**
     * Back goes through the animated close with a cancelled result instead of finishing at once.
     */
    override fun onBackPressed() {
        finishActivity()
    }

    /**
     * The card starts at scale 0. doOnPreDraw waits until it has been laid out before scaling it
     * back to 1 with overshoot. A view's animator keeps the last listener it was given, so
     * setListener(null) stops any earlier listener from firing when this animation ends.
     */
    fun initTransparent() {
        supportActionBar?.hide()

        val container = findViewById<ConstraintLayout>(R.id.C0)
        container.scaleX = 0f
        container.scaleY = 0f
        // Scale the container in once it is about to be drawn
        container.doOnPreDraw {
            findViewById<FrameLayout>(R.id.Z6).animate()
                    .alpha(1f)
            findViewById<ConstraintLayout>(R.id.C0).animate()
                    .scaleY(1f)
                    .scaleX(1f)
                    .setInterpolator(OvershootInterpolator())
                    .setListener(null)
        }

    }
}
