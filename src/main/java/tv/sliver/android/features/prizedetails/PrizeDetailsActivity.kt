/*
 * Shows one buff or one prize on a sheet-like screen that can be dragged down to dismiss. onCreate
 * injects the presenter, attaches itself as its view, then takes data in order of priority: a
 * Buff, a Prize, or only a prize id that the presenter loads and later passes back through
 * showPrize. dispatchTouchEvent moves the content container with the finger and closes with the
 * reverse scene transition once the drag is long enough. showPrize sets up purchase, sold-out,
 * external link and country-restriction views from the prize's fields.
 */
package tv.sliver.android.features.prizedetails

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.dialogs.LimitedCountriesDialogActivity
import tv.sliver.android.models.game.Buff
import tv.sliver.android.models.game.Prize
import tv.sliver.android.ui.components.SquareImageView
import tv.sliver.android.utils.GameHelper
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

@SuppressLint("ClickableViewAccessibility")
class PrizeDetailsActivity : AppCompatActivity(), PrizeDetailsContract.View {

    @Inject
    lateinit var presenter: PrizeDetailsPresenter

    var buff: Buff? = null
    var prize: Prize? = null

    /**
     * Raw screen Y of the last ACTION_DOWN; drag distances are measured from it.
     */
    var baseTouchedY = -1
    /**
     * Dead zone in pixels, filled from a dimension in onCreate; drags no longer than this neither
     * move the content nor swallow the touch.
     */
    var activityTranslateOffset = -1.0f

    /**
     * Read only from the intent, default true; decides whether showBuff shows remaining time and
     * the overlay.
     */
    var myBuff: Boolean = true

    companion object {
        val ARGUMENT_PRIZE = "argument_prize"
        val ARGUMENT_PRIZE_ID = "argument_prize_id"
        val ARGUMENT_BUFF = "argument_buff"
        val ARGUMENT_MY_BUFF = "argument_my_buff"

        /**
         * Only the Prize is passed. With a null activity the safe call skips the whole call, so
         * neither the intent nor the transition options are used.
         */
        fun launch(activity: Activity?, prize: Prize) {
            val intent = Intent(activity, PrizeDetailsActivity::class.java)
            val extras = Bundle()
            extras.putParcelable(ARGUMENT_PRIZE, prize)

            intent.putExtras(extras)
            activity?.startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(activity).toBundle()
            )
        }
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun showMessage(messageRes: Int, duration: Int) {
        showSnackbar(resources.getString(messageRes), duration)
    }

    /**
     * finishAfterTransition plays the scene transition in reverse; back, the close button and the
     * swipe all end here.
     */
    fun close() {
        finishAfterTransition()
    }

    /**
     * Handled at activity level so a drag works wherever it starts, even over child views.
     * Example: with a 48 px offset and the finger 200 px below its start, diff 200 > 48 sets the
     * container's y to (200 − 48) × 0.8 = 121.6 px.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                baseTouchedY = motionEvent.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val y = motionEvent.rawY.toInt()

                val diff = y - baseTouchedY
                if (diff > activityTranslateOffset) {
                    val newDiff = diff - activityTranslateOffset
                    findViewById<FrameLayout>(R.id.contentContainer).animate()
                        .y(newDiff * 0.8f)
                        .setDuration(0)
                        .start()
                }
            }
            MotionEvent.ACTION_UP -> {
                val y = motionEvent.rawY.toInt()

                val diff = y - baseTouchedY
                // The close threshold is the first value from UIHelpers.getScreenSize. Shorter
                // drags spring back to y 0 over 300 ms with overshoot; a ViewPropertyAnimator
                // starts on its own, even without start().
                if (diff >= UIHelpers.getScreenSize(this)[0]) {
                    close()
                } else {
                    findViewById<FrameLayout>(R.id.contentContainer).animate()
                        .y(0f.toFloat())
                        .setInterpolator(OvershootInterpolator())
                        .setDuration(300)
                }

                // Consuming ACTION_UP after a real drag keeps child views from treating the
                // gesture as a click.
                if (diff > activityTranslateOffset) {
                    return true
                }
            }
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    override fun showContent() {
        findViewById<ConstraintLayout>(R.id.contentLayout).visibility = View.VISIBLE
    }

    override fun onBackPressed() {
        close()
    }

    /**
     * Injection comes before super.onCreate and setView before any load, so the presenter exists
     * and has a view before anything can call it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val applicationContext = application as SliverApplication
        val activityComponent = applicationContext.appComponent.activityComponent
        activityComponent.injectPrizeDetailsActivity(this)

        super.onCreate(savedInstanceState)

        presenter.setView(this)

        setContentView(R.layout.activity_prize_details)
        supportActionBar?.hide()

        val prizeId: String?

        if (savedInstanceState != null && savedInstanceState.containsKey(ARGUMENT_BUFF)) {
            buff = savedInstanceState.getParcelable(ARGUMENT_BUFF)
            prize = savedInstanceState.getParcelable(ARGUMENT_PRIZE)
            prizeId = savedInstanceState.getString(ARGUMENT_PRIZE_ID)
        } else {
            buff = intent.getParcelableExtra(ARGUMENT_BUFF)
            prize = intent.getParcelableExtra(ARGUMENT_PRIZE)
            prizeId = intent.getStringExtra(ARGUMENT_PRIZE_ID)
        }

        myBuff = intent.getBooleanExtra(ARGUMENT_MY_BUFF, true)

        // Priority is buff, then prize, then id. If all are null nothing loads and the progress
        // bar keeps its layout state.
        if (buff != null) {
            showBuff(buff)
            hideLoading()
        } else if (prize != null) {
            showPrize(prize)
            hideLoading()
        } else if (prizeId != null) {
            presenter.loadPrize(prizeId)
        }

        activityTranslateOffset = resources.getDimension(R.dimen.prize_activity_translate_offset)

        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            this@PrizeDetailsActivity.close()
        }

        findViewById<TextView>(R.id.retryButton).setOnClickListener {
            // Retries with the same prizeId, which is null when the screen was opened with a Buff
            // or Prize.
            presenter.loadPrize(prizeId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(ARGUMENT_BUFF, buff)
        outState.putParcelable(ARGUMENT_PRIZE, prize)
        // The id is always taken from the intent, which survives recreation, rather than from any
        // restored bundle.
        outState.putString(ARGUMENT_PRIZE_ID, intent.getStringExtra(ARGUMENT_PRIZE_ID))
        super.onSaveInstanceState(outState)
    }

    /**
     * A null prize is ignored, which covers a failed load passed back by the presenter.
     */
    override fun showPrize(prize: Prize?) {
        if (prize == null) {
            return
        }

        Glide.with(this)
            .load(
                ImageHelpers.buildImageUrl(
                    prize.thumbnailUrl,
                    resources.getDimensionPixelSize(R.dimen.inventory_prize_size),
                    type = prize.type
                )
            )
            .apply(
                ImageHelpers.createRequestOptions(
                    placeholder = R.drawable.ic_prize_placeholder
                )
            )
            .into(findViewById<SquareImageView>(R.id.prizeImage))

        findViewById<TextView>(R.id.prizeName).text = prize.name
        findViewById<TextView>(R.id.prizeDescription).text = prize.description

        // Made visible first, then hidden again below unless the prize is premium and inShop is
        // exactly true.
        findViewById<LinearLayout>(R.id.buyButton).visibility = View.VISIBLE

        if (prize.isPremium && prize.inShop == true) {
            val tfuelString = prize.tfuelPrice.toString()

            findViewById<TextView>(R.id.buyPrice).text = tfuelString
            Glide.with(this)
                .load(R.drawable.tfuel)
                .into(findViewById<ImageView>(R.id.buyCurrencyIcon))
            findViewById<LinearLayout>(R.id.buyButton).setBackgroundResource(R.drawable.button_green_rounded)

            // A null count or any count other than 0 keeps the buy button and its purchase
            // listener. A count of 0 shows the sold-out label and also removes the listener, so a
            // hidden button cannot trigger a purchase.
            if (prize.numInShop == null || prize.numInShop!! != 0) {
                findViewById<TextView>(R.id.soldOutLabel).visibility = View.GONE

                findViewById<LinearLayout>(R.id.buyButton).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.buyButton).setOnClickListener {
                    presenter.purchase(prize)
                }
            } else {
                findViewById<TextView>(R.id.soldOutLabel).visibility = View.VISIBLE

                findViewById<LinearLayout>(R.id.buyButton).visibility = View.GONE
                findViewById<LinearLayout>(R.id.buyButton).setOnClickListener(null)
            }
        } else {
            findViewById<LinearLayout>(R.id.buyButton).visibility = View.GONE
        }

        if (prize.link != null) {
            // Only links with the Steam market prefix get the Steam icon; any other link gets the
            // generic one.
            if (prize.link!!.startsWith("https://steamcommunity.com/market")) {
                findViewById<ImageView>(R.id.linkIcon).setImageResource(R.drawable.ic_steam)
            } else {
                findViewById<ImageView>(R.id.linkIcon).setImageResource(R.drawable.ic_link)
            }

            findViewById<LinearLayout>(R.id.linkButton).setOnClickListener(
                ExternalLinkClickListener(
                    prize,
                    this
                )
            )
            findViewById<LinearLayout>(R.id.linkButton).visibility = View.VISIBLE
        }

        // A non-empty include list or exclude list shows the label; tapping it opens the dialog
        // with a one-prize list.
        if ((prize.inclCountries != null && prize.inclCountries!!.isNotEmpty()) ||
            prize.exclCountries != null && prize.exclCountries!!.isNotEmpty()
        ) {
            findViewById<TextView>(R.id.limitedCountries).visibility = View.VISIBLE
            findViewById<TextView>(R.id.limitedCountries).setOnClickListener {
                LimitedCountriesDialogActivity.start(
                    this,
                    arrayListOf(prize)
                )
            }
        }
    }

    /**
     * Unlike showPrize this accepts a null buff. Remaining time falls back to 0 when the buff or
     * its time is null, and it and the overlay appear only when myBuff is true.
     */
    fun showBuff(buff: Buff?) {
        Glide.with(this)
            .load(
                ImageHelpers.buildImageUrl(
                    buff?.thumbnailUrl,
                    resources.getDimensionPixelSize(R.dimen.inventory_prize_size)
                )
            )
            .into(findViewById<SquareImageView>(R.id.prizeImage))

        findViewById<TextView>(R.id.prizeName).text = buff?.name

        if (myBuff) {
            findViewById<TextView>(R.id.timeRemaining).text =
                TimeHelpers.formatDurationLong(this, buff?.remainingTime ?: 0)

            val buffOverlay = findViewById<View>(R.id.buffOverlay)
            GameHelper.animateBuffOverlay(buff, buffOverlay, ContextCompat.getColor(this, R.color.white_dark))
        }

        findViewById<TextView>(R.id.prizeDescription).text = buff?.description
    }
}
