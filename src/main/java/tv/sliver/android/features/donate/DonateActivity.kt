/*
 * Shows a donation sheet for a receiver passed in the launch intent and forwards every button
 * press, typed amount and message to the injected DonatePresenter. The presenter calls back
 * through the DonateContract.View methods to move the MotionLayout between its states, toggle
 * progress, fill in gift and price items and start Play Billing purchases. The sheet slides in
 * from below on its first draw, and dispatchTouchEvent lets the user drag it down to close it.
 * onCreate must inject the presenter before using it and gives it this view before the receiver
 * and lifecycle owner.
 */
package tv.sliver.android.features.donate

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.DonationGift
import tv.sliver.android.models.User
import tv.sliver.android.ui.components.MotionLayoutTransitionListener
import tv.sliver.android.utils.BillingHelper
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.hideKeyboard
import tv.sliver.android.utils.showKeyboard
import tv.sliver.android.utils.showSnackbar
import tv.sliver.android.utils.toast

class DonateActivity: AppCompatActivity(), DonateContract.View {

    companion object {
        /**
         * Puts the receiver under the "argument_receiver" key, which onCreate reads back; without
         * it the activity finishes right away.
         */
        fun launch(activity: Activity, receiver: User) {
            val intent = Intent(activity, DonateActivity::class.java)
            val args = Bundle()
            args.putParcelable("argument_receiver", receiver)
            intent.putExtras(args)
            activity.startActivity(intent)
        }
    }

    /**
     * Filled in by the injection call at the start of onCreate, so it must not be touched before
     * that call.
     */
    @Inject
    lateinit var presenter: DonatePresenter

    /**
     * Raw Y of the last ACTION_DOWN; it stays -1 until the first touch.
     */
    private var touchStartY = -1
    /**
     * Set in setupScrollView; drag distances are measured past this offset, so a small movement
     * still goes to the child views.
     */
    private var touchSlop = -1F
    /**
     * Chosen on each ACTION_DOWN; when false, MOVE and UP events pass to the normal dispatch
     * unchanged.
     */
    private var dragEnabled = true

    /**
     * Hides the action bar, places the sheet one screen height below its resting spot and slides
     * it up once the layout is ready.
     */
    private fun setupScrollView() {
        supportActionBar?.hide()

        // Read here, before any touch can arrive, because dispatchTouchEvent subtracts it.
        touchSlop = resources.getDimension(2131099743)
        findViewById<NestedScrollView>(R.id.scrollView).translationY = UIHelpers.getScreenHeight(this)
        findViewById<NestedScrollView>(R.id.scrollView).viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Removed on the first call so that the entrance animation runs only once.
                findViewById<NestedScrollView>(R.id.scrollView).viewTreeObserver.removeOnPreDrawListener(this)

                // Both calls act on the view's one ViewPropertyAnimator, so the fade and the slide
                // run together.
                findViewById<NestedScrollView>(R.id.scrollView).animate()
                    .alpha(1F)
                findViewById<NestedScrollView>(R.id.scrollView).animate()
                    .translationY(0F)
                    .setInterpolator(DecelerateInterpolator())
                    .setListener(null)

                // Returning false cancels this frame, so the sheet is never drawn at its old
                // position before the animation starts.
                return false
            }
        })
    }

    /**
     * A sheet that is scrolled away from the top takes drags as content scrolling, not as
     * dismissal.
     */
    private fun isScrolled(): Boolean {
        return findViewById<NestedScrollView>(R.id.scrollView).scrollY != 0
    }

    /**
     * A missing gift (null) is treated like a disabled one: its name and image are null and the
     * item is dimmed.
     */
    private fun bindGiftItem(view: View, gift: DonationGift?) {
        val optionText = view.findViewById<TextView>(R.id.tv_option_text)
        val optionImage = view.findViewById<ImageView>(R.id.tv_option_image)
        val optionPrice = view.findViewById<TextView>(R.id.tv_option_price)

        optionText.text = gift?.name
        Glide.with(this)
            .load(gift?.imageUrl)
            .into(optionImage)

        // Disabled items keep their layout but drop to half opacity, and a tap shows a message
        // instead of reaching the presenter.
        if (gift?.enabled != true) {
            optionPrice.setTextColor(ContextCompat.getColor(this, 2131034287))
            optionText.alpha = 0.5F
            optionImage.alpha = 0.5F
            optionPrice.alpha = 0.5F
            // This replaces the product listener that setupClickListeners set, so bindGiftItem
            // must run after it to take effect.
            view.setOnClickListener {
                showMessage(2131951895, 1)
            }
        }
    }

    /**
     * A missing SkuDetails sets the price text to null.
     */
    private fun bindPriceItem(view: View, details: SkuDetails?) {
        val optionPrice = view.findViewById<TextView>(R.id.tv_option_price)

        optionPrice.text = details?.price
    }

    /**
     * Each fixed amount button passes itself and its number to the presenter, which picks the
     * selection through selectButton and unselectButton.
     */
    private fun setupClickListeners() {
        findViewById<TextView>(R.id.donate10TFuel).setOnClickListener {
            presenter.onAmountButtonClicked(
                findViewById(R.id.donate10TFuel),
                10
            )
        }

        findViewById<TextView>(R.id.donate50TFuel).setOnClickListener {
            presenter.onAmountButtonClicked(
                findViewById(R.id.donate50TFuel),
                50
            )
        }

        findViewById<TextView>(R.id.donate100TFuel).setOnClickListener {
            presenter.onAmountButtonClicked(
                findViewById(R.id.donate100TFuel),
                100
            )
        }

        findViewById<TextView>(R.id.clearSelectionButton).setOnClickListener {
            presenter.clearSelection()
        }

        findViewById<TextView>(R.id.giftVisibilityButton).setOnClickListener {
            presenter.refreshGiftVisibility()
        }

        // The amount may be null when the field has no text; the presenter gets both strings
        // before the fields are cleared.
        findViewById<TextView>(R.id.donateButton).setOnClickListener {
            presenter.donate(
                findViewById<EditText>(R.id.amountEditText).text?.toString(),
                findViewById<EditText>(R.id.messageEditText).text.toString()
            )
            // Clearing follows the donate call, so the presenter has already received the typed
            // values.
            findViewById<EditText>(R.id.amountEditText).text.clear()
            findViewById<EditText>(R.id.messageEditText).text.clear()
        }

        findViewById<View>(R.id.donateCCItem1).setOnClickListener {
            presenter.onProductButtonClicked(findViewById(R.id.donateCCItem1))
        }

        findViewById<View>(R.id.donateCCItem2).setOnClickListener {
            presenter.onProductButtonClicked(findViewById(R.id.donateCCItem2))
        }

        findViewById<View>(R.id.donateCCItem3).setOnClickListener {
            presenter.onProductButtonClicked(findViewById(R.id.donateCCItem3))
        }

        findViewById<View>(R.id.donateCCItem4).setOnClickListener {
            presenter.onProductButtonClicked(findViewById(R.id.donateCCItem4))
        }

        // The keyboard opens for the amount field only when the form_start state is reached.
        findViewById<MotionLayout>(R.id.motionLayout).setTransitionListener(object : MotionLayoutTransitionListener() {
            override fun onTransitionCompleted(layout: MotionLayout?, stateId: Int) {
                if (stateId == R.id.form_start) {
                    findViewById<EditText>(R.id.amountEditText).showKeyboard()
                }
            }
        })
    }

    override fun showForm() {
        findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.start)
    }

    override fun showMessage(messageRes: Int, duration: Int) {
        showSnackbar(getString(messageRes), duration)
    }

    override fun showToast(messageRes: Int) {
        toast(messageRes)
    }

    /**
     * Shows the sender's short tfuel balance through a format string, with a circle-cropped
     * receiver avatar and the receiver's username.
     */
    override fun showTransferInfo(sender: User, receiver: User) {
        findViewById<TextView>(R.id.balanceText).text = getString(2131952177, sender.tfuelShort)
        Glide.with(this)
            .load(receiver.avatarUrl)
            .apply(
                ImageHelpers.createRequestOptions(
                    placeholder = 2131165926,
                    transformation = CircleCrop()
                )
            )
            .into(findViewById<ImageView>(R.id.receiverAvatar))
        findViewById<TextView>(R.id.receiverUsername).text = receiver.username
    }

    /**
     * Moves the layout to transitionToEnd and scrolls the sheet back to the top.
     */
    override fun resetView() {
        findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.transitionToEnd)
        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    override fun showProgress() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    // Dragging the sheet down moves it along and dismisses it past a threshold.
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        // Trace: a down at rawY 500 with touchSlop 20 and a move to 620 gives deltaY 100, so the
        // sheet is placed at y 80 at once and the event is consumed.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            touchStartY = motionEvent.rawY.toInt()
            dragEnabled = !isScrolled()
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (dragEnabled) {
                // The 0.8 factor makes the sheet trail the finger slightly.
                val deltaY = (motionEvent.rawY.toInt() - touchStartY).toFloat() - touchSlop
                if (deltaY > 0) {
                    findViewById<NestedScrollView>(R.id.scrollView).animate()
                        .y(deltaY * 0.8F)
                        .setDuration(0)
                        .start()
                } else {
                    // Moves that have not passed the slop go to the normal dispatch, so taps and
                    // upward scrolls still work.
                    return super.dispatchTouchEvent(motionEvent)
                }

                return true
            }
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (dragEnabled) {
                // The release distance is compared with the first value from
                // UIHelpers.getScreenSize; below it, the sheet springs back to 0 with an overshoot
                // over 300 ms.
                if (motionEvent.rawY.toInt() - touchStartY >= UIHelpers.getScreenSize(this)[0]) {
                    dismiss()
                } else {
                    findViewById<NestedScrollView>(R.id.scrollView).animate()
                        .y(0F)
                        .setInterpolator(OvershootInterpolator())
                        .setDuration(300)
                }

                // The release is consumed only if the finger moved past the slop, so a plain tap
                // still reaches buttons.
                if (motionEvent.rawY.toInt() - touchStartY > touchSlop) return true
            }
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Whichever way it goes, the amount field is emptied and the keyboard hidden.
     */
    override fun showAmountInput(show: Boolean) {
        if (show) {
            findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.start)
        } else {
            findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.transitionToEnd)
        }
        findViewById<EditText>(R.id.amountEditText).text.clear()
        findViewById<EditText>(R.id.amountEditText).hideKeyboard()
    }

    /**
     * Fades and drops the sheet by one screen height over 400 ms, then finishes with no window
     * animation so the slide is the only exit effect.
     */
    override fun dismiss() {
        findViewById<NestedScrollView>(R.id.scrollView).animate()
            .alpha(0F)
        findViewById<NestedScrollView>(R.id.scrollView).animate()
            .y(UIHelpers.getScreenHeight(this))
            .setInterpolator(AccelerateInterpolator())
            .setDuration(400)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    finish()
                    overridePendingTransition(0, 0)
                }
            })
    }

    /**
     * Uses the same two states as showAmountInput, but leaves the amount field and keyboard alone.
     */
    override fun setExpanded(isExpand: Boolean) {
        if (isExpand) {
            findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.start)
        } else {
            findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.transitionToEnd)
        }
    }

    /**
     * Starts the Play purchase screen for one SKU; the result is not handled here.
     */
    override fun launchBillingFlow(billingClient: BillingClient, skuDetails: SkuDetails) {
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()

        billingClient.launchBillingFlow(this@DonateActivity, flowParams)
    }

    /**
     * Back runs the same exit animation as the close button instead of finishing at once.
     */
    override fun onBackPressed() {
        dismiss()
    }

    /**
     * Injection must come first, since presenter is lateinit and is used right after
     * setContentView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.activityComponent.injectDonateActivity(this)

        super.onCreate(savedInstanceState)
        setContentView(2131558440)

        presenter.setView(this)

        // A receiver that is absent or null finishes the activity and shows a toast; the sheet and
        // listener setup below still runs.
        val receiver = if (intent.hasExtra("argument_receiver")) {
            intent.getParcelableExtra<User>("argument_receiver")
        } else {
            null
        }
        if (receiver == null) {
            finish()
            toast(2131951756)
        } else {
            presenter.setReceiver(receiver)
            presenter.setLifecycleOwner(this)
        }

        // The scroll view setup sets touchSlop, and the click listeners must be in place before
        // bindGiftItem can replace any of them.
        setupScrollView()
        setupClickListeners()

        findViewById<ImageView>(R.id.closeButton).setOnClickListener { dismiss() }
    }

    override fun showSuccess() {
        findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.form_start)
        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
    }

    override fun selectButton(button: View) {
        button.isSelected = true
    }

    /**
     * Maps the four product items, in order, to the DONATE_5, DONATE_10, DONATE_20 and DONATE_100
     * product ids; ids missing from the map bind as disabled.
     */
    override fun setCCItemsInfo(ccItems: Map<String, DonationGift>) {
        bindGiftItem(findViewById(R.id.donateCCItem1), ccItems.get(BillingHelper.Product.DONATE_5.id))
        bindGiftItem(findViewById(R.id.donateCCItem2), ccItems.get(BillingHelper.Product.DONATE_10.id))
        bindGiftItem(findViewById(R.id.donateCCItem3), ccItems.get(BillingHelper.Product.DONATE_20.id))
        bindGiftItem(findViewById(R.id.donateCCItem4), ccItems.get(BillingHelper.Product.DONATE_100.id))
    }

    /**
     * Uses the same four product ids as setCCItemsInfo; a missing SKU leaves that item's price
     * text null.
     */
    override fun setCCItemsPrice(skuList: Map<String, SkuDetails>) {
        bindPriceItem(findViewById(R.id.donateCCItem1), skuList[BillingHelper.Product.DONATE_5.id])
        bindPriceItem(findViewById(R.id.donateCCItem2), skuList[BillingHelper.Product.DONATE_10.id])
        bindPriceItem(findViewById(R.id.donateCCItem3), skuList[BillingHelper.Product.DONATE_20.id])
        bindPriceItem(findViewById(R.id.donateCCItem4), skuList[BillingHelper.Product.DONATE_100.id])
    }

    override fun unselectButton(button: View) {
        button.isSelected = false
    }

    /**
     * Moves the layout to result_success and scrolls back to the top.
     */
    override fun showIdle() {
        findViewById<MotionLayout>(R.id.motionLayout).transitionToState(R.id.result_success)
        findViewById<NestedScrollView>(R.id.scrollView).smoothScrollTo(0, 0)
    }
}
