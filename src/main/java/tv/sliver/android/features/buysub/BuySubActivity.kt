/*
 * Shows the subscribe sheet for one channel and acts as the view that BuySubPresenter drives.
 * onCreate reads the channel and wires the buy, payment-tab, close and channel clicks to the
 * presenter. It then hands over the view, a TFUEL default, the channel and the lifecycle owner
 * before requesting badges, price and subscription status. Presenter callbacks fill in avatars,
 * badges and prices, switch payment tabs, toggle processing and start a Google Play billing flow.
 * dispatchTouchEvent lets a downward drag move the sheet and close it past a threshold, and
 * onDestroy disposes the presenter.
 */
package tv.sliver.android.features.buysub

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import org.apmem.tools.layouts.FlowLayout

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.giftsub.GiftSubActivity
import tv.sliver.android.models.User
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class BuySubActivity : AppCompatActivity(),
    BuySubContract.View {
    @Inject
    lateinit var presenter: BuySubPresenter
    /**
     * Kept so that onSaveInstanceState can write it back under the same key.
     */
    private var channel: User? = null
    /**
     * Raw Y in pixels of the last ACTION_DOWN, or -1 until the first touch.
     */
    private var touchDownY = -1
    /**
     * Replaced in onCreate by a dimension in pixels; a drag must go past it before the sheet
     * moves.
     */
    private var touchSlop = -1f
    /**
     * Decided at each ACTION_DOWN. It is false while the content is scrolled, so the gesture
     * scrolls the content instead of dragging the sheet.
     */
    private var dragEnabled = true

    /**
     * True once the scroll content has moved off its top.
     */
    private val isScrolled: Boolean
        get() {
            val scrollView = findViewById<ScrollView>(R.id.buysub_scroll)
            return scrollView.scrollY != 0
        }

    /**
     * The delayed finish is posted through the close button, so it runs on the main thread after
     * the success screen has been started.
     */
    override fun showBadge(badgeThumbnail: String, streamerName: String) {
        BuySubSuccessActivity.start(this, badgeThumbnail, streamerName)
        // Finish activity after a period of time
        findViewById<ImageView>(R.id.close_button).postDelayed(
            {
                finish()
            },
            1000
        )
    }

    /**
     * Uses the same delayed finish as showBadge, after opening the gift screen.
     */
    override fun openGiftSub(channel: User) {
        GiftSubActivity.start(this, channel)
        // Finish activity after a period of time
        findViewById<ImageView>(R.id.close_button).postDelayed(
            {
                finish()
            },
            1000
        )
    }

    override fun showErrorText(message: String) {
        this.showSnackbar(message, 1)
    }

    override fun showErrorMessageRes(messageRes: Int) {
        this.showSnackbar(resources.getString(messageRes), 1)
    }

    /**
     * Mirrors showTfuelPayment: the selected tab flips, the inactive price and icon drop to half
     * alpha, and the card info text shows only here.
     */
    override fun showCreditCardPayment() {
        findViewById<TextView>(R.id.payment_method_text).text = resources.getString(2131952093)
        findViewById<TextView>(R.id.cc_info_text).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tfuel_tab).isSelected = false
        findViewById<TextView>(R.id.cc_tab).isSelected = true

        findViewById<TextView>(R.id.tfuel_price).alpha = 0.5f
        findViewById<ImageView>(R.id.tfuel_icon).alpha = 0.5f
        findViewById<TextView>(R.id.sub_price).alpha = 1f
    }

    override fun showTfuelPayment() {
        findViewById<TextView>(R.id.payment_method_text).text = resources.getString(2131952094)
        findViewById<TextView>(R.id.cc_info_text).visibility = View.GONE

        findViewById<TextView>(R.id.tfuel_tab).isSelected = true
        findViewById<TextView>(R.id.cc_tab).isSelected = false

        findViewById<TextView>(R.id.tfuel_price).alpha = 1f
        findViewById<ImageView>(R.id.tfuel_icon).alpha = 1f
        findViewById<TextView>(R.id.sub_price).alpha = 0.5f
    }

    override fun setTfuelPrice(tfuelPrice: Int) {
        findViewById<TextView>(R.id.tfuel_price).text = tfuelPrice.toString()
    }

    /**
     * Removing the listener stops repeated taps from calling onBuyClicked while processing;
     * hideProcessing puts it back.
     */
    override fun showProcessing() {
        findViewById<ProgressBar>(R.id.buy_progress).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.buy_button).setOnClickListener(null)
    }

    override fun hideProcessing() {
        findViewById<ProgressBar>(R.id.buy_progress).visibility = View.GONE
        findViewById<LinearLayout>(R.id.buy_button).setOnClickListener { this@BuySubActivity.presenter.onBuyClicked() }

    }

    /**
     * Rebuilds the badge row by clearing it and then adding one BuySubBadgeView per map entry, in
     * HashMap order, which is not sorted by key.
     */
    override fun setSubBadges(badges: HashMap<Int, String>) {
        findViewById<FlowLayout>(R.id.badges_layout).removeAllViews()
        for ((key, value1) in badges) {
            val value = key!!
            val thumbnail = value1!!
            val badgeView = BuySubBadgeView(this)
            badgeView.bind(value, thumbnail)
            findViewById<FlowLayout>(R.id.badges_layout).addView(badgeView)
        }
        // The header badge image uses the thumbnail stored under key 1.
        val smallestBadgeThumbnail = badges[1]
        Glide.with(this)
            .load(ImageHelpers.buildImageUrl(
                smallestBadgeThumbnail,
                resources.getDimensionPixelSize(2131100374)
            ))
            .apply(ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop()))
            .into(findViewById<ImageView>(R.id.badge_image))
    }

    /**
     * Both avatars load circle-cropped, with the same placeholder shown while Glide fetches.
     */
    override fun showUser(user: User) {
        Glide.with(this)
            .load(user.avatarUrl)
            .apply(ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop()))
            .into(findViewById<ImageView>(R.id.user_avatar))

        findViewById<TextView>(R.id.user_name).text = user.username
    }

    override fun showStreamer(streamer: User) {
        Glide.with(this)
            .load(streamer.avatarUrl)
            .apply(ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop()))
            .into(findViewById<ImageView>(R.id.streamer_avatar))

        findViewById<TextView>(R.id.streamer_name).text = streamer.username
    }

    /**
     * Hides every price, payment and buy control, leaving only the swapped title and prompt texts.
     */
    override fun showSubscribed() {
        findViewById<TextView>(R.id.price_title).text = getString(2131952263)
        findViewById<TextView>(R.id.prompt_text).text = getString(2131951877)
        findViewById<TextView>(R.id.payment_title).visibility = View.GONE
        findViewById<TextView>(R.id.tfuel_price).visibility = View.GONE
        findViewById<ImageView>(R.id.tfuel_icon).visibility = View.GONE
        findViewById<TextView>(R.id.sub_price).visibility = View.GONE
        findViewById<TextView>(R.id.payment_method_text).visibility = View.GONE
        findViewById<TextView>(R.id.tfuel_tab).visibility = View.GONE
        findViewById<TextView>(R.id.cc_tab).visibility = View.GONE
        findViewById<TextView>(R.id.payment_method_text).visibility = View.GONE
        findViewById<LinearLayout>(R.id.buy_button).visibility = View.GONE
    }

    /**
     * Example with touchSlop 20: a down at y 100 and a move to 150 give a delta of 50. The sheet
     * then jumps to y (50-20)*0.8 = 24 and the move is consumed. On release the sheet either
     * closes or animates back to 0 over 300 ms with overshoot.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // The down event is never consumed, so child views still get the start of every
            // gesture.
            touchDownY = motionEvent.rawY.toInt()
            dragEnabled = !isScrolled
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE && dragEnabled) {
            val delta = motionEvent.rawY.toInt() - touchDownY
            if (delta > touchSlop) {
                val scrollView = findViewById<ScrollView>(R.id.buysub_scroll)
                scrollView.animate()
                    .y((delta - touchSlop) * 0.8f)
                    .setDuration(0)
                    .start()
                // Consuming the move keeps the ScrollView from also scrolling.
                return true
            }
        } else if (motionEvent.action == MotionEvent.ACTION_UP && dragEnabled) {
            val delta = motionEvent.rawY.toInt() - touchDownY
            val scrollView = findViewById<ScrollView>(R.id.buysub_scroll)
            // The sheet closes only when the drag reaches the first value that
            // UIHelpers.getScreenSize returns.
            if (delta >= UIHelpers.getScreenSize(this)[0]) {
                finishAfterTransition()
            } else {
                scrollView.animate()
                    .y(0f)
                    .setInterpolator(OvershootInterpolator())
                    .setDuration(300)
            }

            // A release within the slop falls through to super, so taps still register as clicks.
            if (delta > touchSlop) {
                return true
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun showPrice(subPrice: String) {
        findViewById<TextView>(R.id.sub_price).text = subPrice
    }

    override fun launchBillingFlow(
        billingClient: BillingClient,
        skuDetails: SkuDetails
    ) {
        // The SkuDetails come from the presenter, and this activity only hosts the billing UI.
        val flowParams = BillingFlowParams.newBuilder()
            .setSkuDetails(skuDetails)
            .build()
        billingClient.launchBillingFlow(this, flowParams)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558431)
        if (supportActionBar != null) supportActionBar!!.hide()

        // Loaded as float pixels for the comparisons in dispatchTouchEvent.
        touchSlop = resources.getDimension(2131099743)
        findViewById<ImageView>(R.id.close_button)
            .setOnClickListener { finishAfterTransition() }

        findViewById<LinearLayout>(R.id.buy_button)
            .setOnClickListener { this@BuySubActivity.presenter.onBuyClicked() }

        findViewById<TextView>(R.id.tfuel_tab)
            .setOnClickListener {
                this@BuySubActivity.presenter.setPaymentMethod(BuySubPresenter.PaymentMethod.TFUEL)
            }

        findViewById<TextView>(R.id.cc_tab)
            .setOnClickListener {
                this@BuySubActivity.presenter.setPaymentMethod(BuySubPresenter.PaymentMethod.CC)
            }

        findViewById<LinearLayout>(R.id.channel_layout)
            .setOnClickListener { presenter.openGiftSub() }
        // savedInstanceState is read only when intent is null, and in that case a missing channel
        // throws.
        if (intent != null) {
            channel = intent.getParcelableExtra("argument_channel")
        } else {
            channel = savedInstanceState?.getParcelable("argument_channel")
                ?: throw IllegalArgumentException("BuySubActivity needs a channel id")
        }
        (application as SliverApplication).appComponent.activityComponent.injectBuySubActivity(this)
        // The view and channel are set before the three fetch calls below.
        presenter.setView(this)
        // TFUEL is selected as the default payment method on every create.
        presenter.setPaymentMethod(BuySubPresenter.PaymentMethod.TFUEL)
        presenter.setChannel(channel!!)
        presenter.setLifecycleOwner(this)
        presenter.getBadgesList()
        presenter.getSubPrice()
        presenter.getSubStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as start, so the restore branch in onCreate can find it.
        outState.putParcelable("argument_channel", channel)
    }

    override fun onDestroy() {
        // Fetches run only in onCreate, so they are released only when the activity is destroyed.
        presenter.dispose()
        super.onDestroy()
    }

    companion object {

        /**
         * context must be an Activity because it is cast for the scene transition, so any other
         * Context throws ClassCastException.
         */
        fun start(context: Context, channel: User) {
            val intent = Intent(context, BuySubActivity::class.java)
            val bundle = Bundle()
            bundle.putParcelable("argument_channel", channel)
            intent.putExtras(bundle)
            val options = ActivityOptions.makeSceneTransitionAnimation(context as Activity)
                .toBundle()
            context.startActivity(intent, options)
        }
    }
}
