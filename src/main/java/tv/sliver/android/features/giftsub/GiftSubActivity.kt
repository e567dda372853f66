/*
 * Runs the gift-subscription screen for one channel: it reads the channel `User` from the launch
 * extras, injects the presenter, sends taps to it, and implements the view callbacks the presenter
 * uses to update prices, the payment choice, loading state and the recipient. `onCreate` gives the
 * presenter its view, a default TFUEL payment method and the channel before it asks for the user
 * list and price. A recipient picked on the search screen comes back through `onActivityResult`.
 * `dispatchTouchEvent` adds drag-to-dismiss: dragging down moves the scroll view, and releasing
 * either closes the screen or springs it back.
 */
package tv.sliver.android.features.giftsub

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.User
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class GiftSubActivity : AppCompatActivity(), GiftSubContract.View {

    /**
     * Set in `onCreate` from the extras and saved in `onSaveInstanceState` under the same key;
     * `onCreate` uses `!!` on it, so a missing extra crashes at `presenter.setChannel`.
     */
    private var channel: User? = null

    @Inject
    lateinit var presenter: GiftSubPresenter

    companion object {
        /**
         * Stores the channel under "argument_channel", the key `onCreate` reads, and casts
         * `context` to `Activity` for the scene transition, so a non-Activity context throws
         * `ClassCastException`.
         */
        fun start(context: Context, channel: User) {
            val intent = Intent(context, GiftSubActivity::class.java)
            val extras = Bundle()
            extras.putParcelable("argument_channel", channel)
            intent.putExtras(extras)
            context.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(context as Activity)
                    .toBundle()
            )
        }
    }

    /*
        Anim vars
     */
    private var touchStartY = -1
    /**
     * Pixels a downward drag must pass before the content follows the finger; read from a
     * dimension in `onCreate`, and -1 until then.
     */
    private var dragThreshold: Float = -1f
    /**
     * Decided at each `ACTION_DOWN`: false when the content is already scrolled, so a gesture
     * started mid-scroll scrolls instead of dragging the screen.
     */
    private var dragAllowed: Boolean = true

    private fun isContentScrolled(): Boolean {
        return findViewById<ScrollView>(R.id.C0).scrollY != 0
    }

    override fun setTfuelPrice(tfuelPrice: Int) {
        findViewById<TextView>(R.id.u6).text = tfuelPrice.toString()
    }

    /**
     * Mirror of `showCreditCardSelected`: swaps the selected flags and makes the TFUEL price views
     * fully opaque while dimming the card price to 0.5.
     */
    override fun showTfuelSelected() {
        findViewById<TextView>(R.id.o4).text =
            resources.getString(R.string.buy_sub_tfuel_active_label)
        findViewById<TextView>(R.id.i2).visibility = View.GONE
        findViewById<TextView>(R.id.l6).isSelected = true
        findViewById<TextView>(R.id.R).isSelected = false
        findViewById<TextView>(R.id.u6).alpha = 1f
        findViewById<ImageView>(R.id.p6).alpha = 1f
        findViewById<TextView>(R.id.S).alpha = 0.5f
    }

    /**
     * Removes the confirm listener so the purchase can't be confirmed again while loading;
     * `hideLoading` puts it back.
     */
    override fun showLoading() {
        findViewById<ProgressBar>(R.id.k4).visibility =
            View.VISIBLE
        val bSub = findViewById<LinearLayout>(R.id.Y5)
        bSub.setOnClickListener(null)
    }

    override fun showStreamer(streamer: User) {
        findViewById<TextView>(R.id.K5).text =
            getString(R.string.gift_sub_recipient_title, streamer.username)
    }

    override fun showSelectUserError() {
        showSnackbar(getString(R.string.need_to_select_user_first), 1)
    }


    override fun showEmptyState() {
        findViewById<TextView>(R.id.f5).visibility =
            View.VISIBLE
        findViewById<FrameLayout>(R.id.y7).visibility =
            View.GONE
    }


    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.k4).visibility =
            View.GONE
        val bSub = findViewById<LinearLayout>(R.id.Y5)
        bSub.setOnClickListener {
            presenter.confirmGift()
        }
    }

    /**
     * Posts `finish` to run 1000 ms later so the confirmation stays visible briefly before the
     * screen closes.
     */
    override fun showPurchaseSuccess() {
        findViewById<ImageView>(R.id.d0).postDelayed({
            finish()
        }, 1000)
        Toast.makeText(this, getString(R.string.buy_sub_purchaze_update_label), Toast.LENGTH_LONG).show()
    }

    /**
     * Example: with a threshold of 40 px and a finger 140 px below its start, the scroll view's y
     * becomes 0.8 × (140 − 40) = 80, and the event is consumed so children don't scroll. Smaller
     * moves pass through to the normal dispatch.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchStartY = event.rawY.toInt()
            dragAllowed = !isContentScrolled()
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            if (dragAllowed) {
                val distance = event.rawY.toInt() - touchStartY
                if (distance > dragThreshold) {
                    findViewById<ScrollView>(R.id.C0).animate()
                        .y(0.8f * (distance - dragThreshold))
                        .setDuration(0).start()
                    return true
                }
            }
        } else if (event.action == MotionEvent.ACTION_UP) {
            if (dragAllowed) {
                val distance = event.rawY.toInt() - touchStartY
                // If the release distance reaches the first value from `getScreenSize`, the screen
                // closes with its transition; otherwise it animates back to y 0 over 300 ms with
                // an overshoot.
                if (distance >= UIHelpers.getScreenSize(this)[0]) {
                    finishAfterTransition()
                } else {
                    findViewById<ScrollView>(R.id.C0)
                        .animate()
                        .y(0f)
                        .setInterpolator(OvershootInterpolator())
                        .setDuration(300)
                }

                // Consumes the release of a real drag so the child under the finger doesn't also
                // treat it as a tap.
                if (distance > dragThreshold) {
                    return true
                }
            }
        }
        // `ACTION_CANCEL`, other actions and drags that were not allowed reach the views as usual.
        return super.dispatchTouchEvent(event)
    }

    override fun showUserSearch(usersList: List<User>) {
        SearchForViewerActivity.start(this, usersList)
    }

    /**
     * The billing client delivers the purchase result to its own listener, not back to this
     * activity.
     */
    override fun startPurchase(billingClient: BillingClient, skuDetails: SkuDetails) {
        val flowParams =
            BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .build()
        billingClient.launchBillingFlow(this, flowParams)
    }

    override fun onUserPicked(user: User) {
    }

    /**
     * The `requestCode` is not checked, so any OK result carrying a `User` under "argument_user"
     * becomes the recipient; cancelled results or a missing extra are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val user = data.getParcelableExtra<User>("argument_user")
            if (user != null) {
                presenter.selectRecipient(user)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_sub)

        supportActionBar?.hide()

        // Must be set before any touch arrives, since `dispatchTouchEvent` compares against it.
        dragThreshold = resources.getDimension(R.dimen.game_disconnect_drag_trashold)
        findViewById<ImageView>(R.id.d0)
            .setOnClickListener {
                finishAfterTransition()
            }
        // Same confirm action that `hideLoading` re-attaches after loading.
        findViewById<LinearLayout>(R.id.Y5)
            .setOnClickListener {
                presenter.confirmGift()
            }
        findViewById<TextView>(R.id.l6)
            .setOnClickListener {
                presenter.setPaymentMethod(GiftSubPresenter.PaymentMethod.TFUEL)
            }
        findViewById<TextView>(R.id.R)
            .setOnClickListener {
                presenter.setPaymentMethod(GiftSubPresenter.PaymentMethod.CC)
            }
        findViewById<TextView>(R.id.f5)
            .setOnClickListener {
                presenter.showUserList()
            }
        findViewById<FrameLayout>(R.id.y7)
            .setOnClickListener {
                presenter.clearCurrentUser()
            }


        if (intent != null) {
            channel = intent.getParcelableExtra("argument_channel")
        } else if (savedInstanceState?.getParcelable<User>("argument_channel") != null) {
            channel = savedInstanceState.getParcelable("argument_channel")
        } else {
            throw IllegalArgumentException("BuySubActivity needs a channel id")
        }


        (application as SliverApplication)
            .appComponent
            .activityComponent
            .injectGiftSubActivity(this)

        // `presenter` is lateinit and only set by the injection call above, so every presenter
        // call must come after it; `setView` goes first so later calls have a view to report to.
        presenter.setView(this)
        presenter.setPaymentMethod(GiftSubPresenter.PaymentMethod.TFUEL)
        presenter.setChannel(channel!!)
        presenter.setLifecycleOwner(this)
        presenter.getChannelUserList()
        presenter.getSubPrice()
    }

    /**
     * Saves the channel under the key `onCreate` reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("argument_channel", channel)
    }

    /**
     * Reverses `showEmptyState`; `f5` becomes INVISIBLE rather than GONE, so it keeps its layout
     * space. The avatar is requested at `sub_avatar_size` pixels and circle-cropped.
     */
    override fun showChannelInfo(user: User) {
        findViewById<TextView>(R.id.f5).visibility = View.INVISIBLE
        findViewById<FrameLayout>(R.id.y7).visibility = View.VISIBLE

        val glide = Glide.with(this)
        val avatarSize = resources.getDimension(R.dimen.sub_avatar_size).toInt()
        glide.load(ImageHelpers.buildImageUrl(user.avatarUrl, avatarSize))
            .apply(ImageHelpers.createRequestOptions(transformation = CircleCrop()))
            .into(findViewById<ImageView>(R.id.g7))

        findViewById<TextView>(R.id.m7).text = user.username
    }

    override fun showSubPrice(subPrice: String) {
        findViewById<TextView>(R.id.S).text = subPrice
    }

    override fun showMessage(message: String) {
        showSnackbar(message, 1)
    }

    /**
     * Reverse of `showTfuelSelected`, and it also makes `i2` visible.
     */
    override fun showCreditCardSelected() {
        findViewById<TextView>(R.id.o4).text =
            resources.getString(R.string.buy_sub_credit_card_active_label)
        findViewById<TextView>(R.id.i2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.l6).isSelected = false
        findViewById<TextView>(R.id.R).isSelected = true
        findViewById<TextView>(R.id.u6).alpha = 0.5f
        findViewById<ImageView>(R.id.p6).alpha = 0.5f
        findViewById<TextView>(R.id.S).alpha = 1f
    }
}
