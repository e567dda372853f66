/*
 * Runs the crate screen as a passive view: CratePresenter is injected, handed the intent extras,
 * and then drives the screen through the View callbacks, which mostly show, hide or fade views.
 * onCreate works out the item sizes from the screen width and orientation, routes taps on the
 * containers to the presenter, and only then asks it to load. The presenter then calls showCrate
 * to fill the horizontal strip of prizes and animateToWinningPrize to scroll it. When that scroll
 * ends, control goes back to the presenter through showPrizeDetails. itemWidth and itemSlotWidth
 * are shared by showCrate and the scroll maths, so both depend on onCreate having set them.
 */
package tv.sliver.android.features.crate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_crate.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.inventory.CrateItemView
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Crate
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar
import tv.sliver.android.utils.showToastMessage

/**
 * Displays a crate and a winning item for purchase.
 */
class CrateActivity : AppCompatActivity(), CrateContract.View {
    companion object {
        /** Builds the intent for an item in the inventory, or else for a prize. */
        fun createIntent(context: Context?, itemId: String? = null, prize: Prize? = null): Intent {
            // A non-null itemId wins and the prize is dropped; otherwise the prize, possibly null,
            // is stored under its own key.
            val bundle =
                itemId?.let { bundleOf("argument_item_id" to itemId) } ?: bundleOf("argument_prize" to prize)

            return Intent(context, CrateActivity::class.java).apply {
                putExtras(bundle)
            }
        }

        /** Starts an activity with an item in the inventory. */
        fun startWithItem(activity: Activity?, itemId: String) {
            val intent = createIntent(activity, itemId)
            activity?.startActivity(intent)
        }

        /** Starts an activity with the given prize as the winning one. */
        fun startWithPrize(activity: Activity?, prize: Prize) {
            val intent = createIntent(activity, prize = prize)
            // Only the prize path asks for a scene transition; finishAfterTransition later plays
            // it in reverse.
            activity?.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
        }
    }

    @Inject
    lateinit var presenter: CratePresenter

    /**
     * Pixel margin applied on both the left and right side of every item in the strip.
     */
    private var itemMargin: Int = 0
    private var itemWidth = -1

    /**
     * Horizontal distance from one item's start to the next: the item width plus both margins.
     */
    private var itemSlotWidth = -1
    var adapter: CrateItemsListAdapter? = null

    /**
     * Held so onDestroy can detach and cancel a scroll that is still running.
     */
    private var scrollAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = (application as SliverApplication).appComponent
        appComponent.activityComponent.injectCrateActivity(this)
        super.onCreate(savedInstanceState)

        // The view must be attached before loadFromParams below, since loading may call straight
        // back into the view.
        presenter.setView(this)

        setContentView(R.layout.activity_crate)
        itemMargin = resources.getDimension(R.dimen.crate_item_view_margin).toInt()


        // Worked example with a 1080 px screen and an 8 px margin: portrait gives 1080 / 2.5 = 432
        // and a slot of 448; landscape 1920 / 5.5 = 349.09 gives 349 and a slot of 365.
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            itemWidth = (UIHelpers.getScreenWidth(this) / 2.5).toInt()
            itemSlotWidth = itemWidth + itemMargin * 2
        } else {
            itemWidth = (UIHelpers.getScreenWidth(this) / 5.5).toInt()
            itemSlotWidth = itemWidth + itemMargin * 2
        }

        // Until a spin starts, a finished tap on the strip becomes performClick while drags still
        // scroll it; animateToWinningPrize swaps this for ConsumeTouchListener.
        rollingItemsScrollView.setOnTouchListener(PerformClickTouchListener)
        // These keys must match the ones written in createIntent.
        presenter.loadFromParams(
            id = intent.getStringExtra("argument_item_id"),
            prize = intent.getParcelableExtra("argument_prize")
        )

        flashContainer.setOnClickListener { presenter.showWonItem() }

        gameHintMessage.setOnClickListener {
            presenter.showInventoryItem()
        }

        gamePlayerContainer.setOnClickListener { presenter.confirmSellback() }
        sellActionRoot.setOnClickListener { presenter.sellInventoryItem() }
    }

    /**
     * Back does not finish the activity directly; the presenter decides what happens next.
     */
    override fun onBackPressed() {
        presenter.showWonItem()
    }

    override fun onDestroy() {
        // Listeners are removed first because cancel also fires onAnimationEnd, which would
        // otherwise call presenter.showPrizeDetails while the activity is being destroyed.
        scrollAnimator?.removeAllListeners()
        scrollAnimator?.cancel()
        Handler().removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun showProgress() {
        progressOverlay.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressOverlay.visibility = View.GONE
    }

    override fun showCrate(
        cratePrizes: ArrayList<Prize>, crate: Crate?, itemId: Int, success: Boolean,
        item: Prize?, user: User?
    ) {
        // Requests the banner at the size given by the dimens; with a null crate the URL is built
        // from null.
        Glide.with(this)
            .load(
                ImageHelpers.buildImageUrl(
                    crate?.thumbnailUrl,
                    resources.getDimensionPixelSize((R.dimen.crate_banner_thumbnail_width)),
                    resources.getDimensionPixelSize((R.dimen.crate_banner_thumbnail_height))
                )
            )
            .into(crateImage)

        // An item's name takes priority over the crate's name.
        if (null != item) {
            textCrateName.setText(item.name)
        } else {
            textCrateName.setText(crate?.name)
        }

        // Clearing first keeps repeated calls from adding a second set of prizes.
        rollingItemsContainer.removeAllViews()

        // Prizes are laid out in list order, each with a fixed width and equal margins, so child i
        // begins i * itemSlotWidth from the left; animateToWinningPrize relies on this spacing.
        for (cratePrize in cratePrizes) {
            val item = CrateItemView(this)
            item.bindPrize(cratePrize)
            val layoutParams = LinearLayout.LayoutParams(
                itemWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            layoutParams.setMargins(itemMargin, 0, itemMargin, 0)
            item.layoutParams = layoutParams

            rollingItemsContainer.addView(item)
        }

        rollingItemsScrollView.visibility = View.VISIBLE
        // Fades the strip in; setListener(null) drops any listener left on this view's animator by
        // an earlier animation.
        rollingItemsScrollView.animate().alpha(1f).setListener(null)
    }

    override fun showInfoMessage() {
        gameStatusMessage.visibility = View.VISIBLE
        gameStatusMessage.text =
            resources.getString(R.string.prize_hint_action)
    }

    override fun showErrorMessage() {
        gameStatusMessage.visibility = View.VISIBLE
        gameStatusMessage.text = getString(R.string.prize_error_message)
    }

    override fun showRetryButton() {
        retryClaimMessage.visibility = View.VISIBLE
        // The listener is set again on each call and replaces the previous one.
        retryClaimMessage.setOnClickListener {
            presenter.retryClaim()
        }
    }

    override fun hideRetryButton() {
        retryClaimMessage.visibility = View.GONE
    }

    override fun showPrizeAction(prize: Prize) {
        winningModalContainer.visibility = View.VISIBLE
        winningModalPrice.text = prize.tfuelPrice.toString()
        // At this stage a tap begins a purchase; showWonPrize later rebinds the same container to
        // restartPurchase.
        winningModalContainer.setOnClickListener {
            presenter.beginPurchase()
        }
    }

    override fun showWonPrize(prize: Prize) {
        winningModalContainer.visibility = View.VISIBLE
        winningModalContainer.animate().alpha(1F)
            .setListener(null)
        winningModalPrice.text = prize.tfuelPrice.toString()
        winningModalMessage.text = getString(R.string.prize_purchase_message)
        winningModalContainer.setOnClickListener {
            presenter.restartPurchase()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun animateToWinningPrize(prizes: ArrayList<Prize>, winningPrizeId: String) {
        // Blocks every touch while the strip spins, so the user cannot drag it away from the
        // target.
        rollingItemsScrollView.setOnTouchListener(ConsumeTouchListener)

        // Start from the beginning
        rollingItemsScrollView.scrollX = 0

        // Get the winning item position and scroll
        var count = prizes.size - 1
        var position: Int
        var paddingOffset: Int
        var offset = 0

        // Walks the list from last to first, so when an id repeats, the last match that passes the
        // check wins. The check skips the final three entries, so the target always has items
        // after it. If nothing matches, offset stays 0; the animation still runs its full time and
        // then reports the end.
        while (count >= 0) {
            position = count;
            count -= 1

            // If the prize is the winning one then center it in the scroll view
            if (prizes[position].id == winningPrizeId && position < prizes.size - 3) {
                paddingOffset = itemSlotWidth / 2
                // Centres the target. Example: slot 448, screen 1080, position 20 gives 20 * 448 -
                // (540 - 224) = 8644. The viewport then spans 8644 to 9724 with its middle at
                // 9184, which is also the middle of slot 20 (8960 to 9408).
                offset = (position * itemSlotWidth) - (UIHelpers.getScreenWidth(this) / 2 - paddingOffset)
                break
            }
        }

        // Animate the scroll to the winning item
        scrollAnimator = ObjectAnimator.ofInt(rollingItemsScrollView, "scrollX", offset)
        // The scroll lasts 6.5 seconds; the interpolator starts slowly, speeds up, and slows again
        // before stopping.
        scrollAnimator?.duration = 6500
        scrollAnimator?.interpolator = AccelerateDecelerateInterpolator() // slow down at the sides
        scrollAnimator?.addListener(object : AnimatorListenerAdapter() {
            // Hands control back to the presenter once the strip has stopped on the winner.
            override fun onAnimationEnd(animation: Animator) {
                presenter.showPrizeDetails()
            }
        })
        scrollAnimator?.start()
    }

    override fun showBalance(balance: Float) {
        // Uses Float.toString, so 12.5 shows as "12.5" and 3 as "3.0".
        balanceTextView.text = resources.getString(R.string.crate_balance, balance.toString())
        gamePlayerContainer.visibility = View.VISIBLE
        gamePlayerContainer
            .animate()
            .alpha(1f)
    }

    override fun hideBalance() {
        gamePlayerContainer.visibility = View.GONE
    }

    override fun showHint() {
        gameHintMessage.visibility = View.VISIBLE
        gameHintMessage
            .animate()
            .alpha(1f)
    }

    override fun resetViews() {
        dimOverlay.visibility = View.GONE
        // Alpha is reset to 0 so that the next show call's animate().alpha(1f) fades the view in
        // again.
        dimOverlay.alpha = 0f

        gamePlayerContainer.visibility = View.GONE
        gamePlayerContainer.alpha = 0f

        rollingItemsScrollView.scrollX = 0
    }

    override fun showSnackbar(messageRes: Int, duration: Int) {
        showSnackbar(resources.getString(messageRes), duration)
    }

    override fun showToast(messageRes: Int) {
        showToastMessage(this, messageRes)
    }

    override fun finishActivity(consumedItemId: String?, item: InventoryItem?, success: Boolean) {
        // On success the caller receives the consumed id and the won item under these keys;
        // otherwise it gets RESULT_CANCELED with no data, and both arguments are ignored.
        if (success) {
            val intent = Intent().apply {
                putExtras(
                    bundleOf(
                        "argument_item_consumed_id" to consumedItemId,
                        "argument_item_won" to item
                    )
                )
            }

            setResult(Activity.RESULT_OK, intent)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }

        finishAfterTransition()
    }

    /**
     * Visibility becomes GONE only after the fade has finished, so the overlay keeps catching taps
     * until then.
     */
    override fun hideOverlay() {
        sellActionRoot.animate().alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    sellActionRoot.visibility = View.GONE
                }
            })
    }

    override fun hideActions() {
        // Only views that are currently visible are faded out; each is set to GONE when its own
        // fade ends.
        if (retryClaimMessage.visibility == View.VISIBLE) {
            retryClaimMessage.animate()
                .alpha(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        retryClaimMessage.visibility = View.GONE
                    }
                })
        }

        if (winningModalContainer.visibility == View.VISIBLE) {
            winningModalContainer.animate()
                .alpha(0f)
                .setInterpolator(AccelerateDecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        winningModalContainer.visibility = View.GONE
                    }
                })
        }
    }

    override fun showDimOverlay() {
        dimOverlay.visibility = View.VISIBLE
        dimOverlay.animate().alpha(1f)
    }

    override fun showOverlay() {
        sellActionRoot.visibility = View.VISIBLE
    }

    /**
     * Confirming sells back the won item through the presenter; Cancel only dismisses the dialog.
     */
    override fun showConfirmDialog() {
        AlertDialog.Builder(this, R.style.LightAlertDialog)
            .setMessage(R.string.sell_item_prompt)
            .setPositiveButton(R.string.confirm) { _, _ ->
                presenter.sellbackWonItem()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
