/*
 * Shows one raffle (name, description, prize thumbnails, the user's ticket count and social
 * actions) and lets the user type a ticket amount to submit. The raffle comes from saved state or
 * the intent extra in onCreate and is handed to the injected presenter, which calls back through
 * the RaffleDetailsContract.View methods here to render data, toggle progress and open other
 * screens. User input flows the other way, with submit, prize taps and social action taps
 * forwarded to the presenter. dispatchTouchEvent separately implements a swipe-down-to-close
 * gesture using the shared fields baseTouchedY, canSwipeClose and activityTranslateOffset.
 */
package tv.sliver.android.features.raffledetails

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf

import com.bumptech.glide.Glide

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.boarding.BoardingActivity
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.dialogs.LimitedCountriesDialogActivity
import tv.sliver.android.features.prizedetails.PrizeDetailsActivity
import tv.sliver.android.models.SocialAction
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.NumberHelper
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class RaffleDetailsActivity : AppCompatActivity(), RaffleDetailsContract.View {

    companion object {
        /**
         * Key used both for the intent extra and for the saved-instance bundle, so onCreate reads
         * the raffle the same way in both cases.
         */
        val ARGUMENT_RAFFLE = "argument_raffle"

        /**
         * With a transition view, the context is cast to Activity and started for result with
         * request code 1 plus a scene-transition bundle; transitionImage only selects this branch.
         * Otherwise it is a plain start, and nothing happens when context is null.
         */
        fun start(context: Context?, raffle: Raffle, transitionImage: View? = null) {
            val openUrlIntent = Intent(context, RaffleDetailsActivity::class.java)
            openUrlIntent.putExtras(bundleOf(
                    Pair(ARGUMENT_RAFFLE, raffle)
            ))
            if (transitionImage != null) {
                val context = context as Activity
                context.startActivityForResult(openUrlIntent, 1, ActivityOptions.makeSceneTransitionAnimation(context).toBundle())
            } else {
                context?.startActivity(openUrlIntent)
            }
        }
    }

    @Inject
    lateinit var presenter: RaffleDetailsPresenter

    private var raffle: Raffle? = null
    /**
     * Raw Y of the last ACTION_DOWN, or -1 before any touch.
     */
    var baseTouchedY = -1
    /**
     * Dead zone for the swipe gesture, loaded from a dimension in onCreate; the drag must pass
     * this distance before the content moves.
     */
    var activityTranslateOffset =  -1F
    /**
     * Recomputed on every ACTION_DOWN, so a swipe can only start while the scroll view is at the
     * top.
     */
    var canSwipeClose = true

    /**
     * finishAfterTransition lets a shared-element return transition play instead of finishing
     * abruptly.
     */
    private fun close() {
        finishAfterTransition()
    }

    private fun initUI() {
        supportActionBar?.hide()
        findViewById<ImageView>(R.id.closeButton).setOnClickListener { close() }
        findViewById<TextView>(R.id.submitButton).setOnClickListener { UIHelpers.hideKeyboard(this); onSubmitClicked() }

        findViewById<EditText>(R.id.amountInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(str: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mirrors the input into amountPreview on every keystroke; onSubmitClicked clears both
            // afterwards.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findViewById<TextView>(R.id.amountPreview)).text = findViewById<EditText>(R.id.amountInput).text.toString()
            }
        })
        findViewById<EditText>(R.id.amountInput).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEND) {
                UIHelpers.hideKeyboard(this)
                onSubmitClicked()
            }
            // Returning false reports the action as not consumed, so default IME handling still
            // runs.
            false
        }

        (findViewById<ScrollView>(R.id.scrollView)).viewTreeObserver.addOnScrollChangedListener {
            // The visibility checks make each fade run once per crossing of scrollY 0; the
            // fade-out sets INVISIBLE only when it ends, and that state gates the fade-in.
            if((findViewById<ScrollView>(R.id.scrollView)).scrollY == 0 && (findViewById<View>(R.id.scrollShadow)).visibility == View.VISIBLE) {
                (findViewById<View>(R.id.scrollShadow)).animate()
                        .alpha(0f)
                        .setListener(object: AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                (findViewById<View>(R.id.scrollShadow)).visibility = View.INVISIBLE
                            }
                        })
            } else if((findViewById<ScrollView>(R.id.scrollView)).scrollY > 0 && (findViewById<View>(R.id.scrollShadow)).visibility == View.INVISIBLE) {
                (findViewById<View>(R.id.scrollShadow)).visibility = View.VISIBLE
                (findViewById<View>(R.id.scrollShadow)).animate()
                        .alpha(1f)
                        .setListener(null)
            }
        }
    }

    private val isScrolled: Boolean
        get() = (findViewById<ScrollView>(R.id.scrollView)).scrollY != 0

    /**
     * Empty input, "0" or text Integer.parseInt rejects (for example "3000000000", beyond Int
     * range) shows the same snackbar. Any other value goes to presenter.buyTickets. The input and
     * preview are cleared in every case.
     */
    private fun onSubmitClicked() {
        var value = (findViewById<EditText>(R.id.amountInput)).text.toString()
        if(value.isNotEmpty() && value != "0") {
            try {
                presenter.buyTickets(raffle, Integer.parseInt(value))
            } catch(e: NumberFormatException) {
                value = getString(R.string.do_you_have_this_amount_of_money)
                showSnackbar(value)
            }

        } else {
            value = getString(R.string.do_you_have_this_amount_of_money)
            showSnackbar(value)
        }
        (findViewById<EditText>(R.id.amountInput)).setText("")
        (findViewById<TextView>(R.id.amountPreview)).text = ""
    }

    override fun openSocialUrl(socialAction: SocialAction) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val uriStr = StringBuilder()
            val url = socialAction.actionUrl
            if(url != null && !(url.startsWith("http://") || url.startsWith("https://")))
                uriStr.append("https://")
            uriStr.append(url)
            val uri = Uri.parse(uriStr.toString())
            intent.data = uri
            startActivity(intent)
        } catch(e: ActivityNotFoundException) {
            // Reached when no installed app handles ACTION_VIEW for the URI.
            Toast.makeText(this, R.string.notice_cant_open_social_url, Toast.LENGTH_LONG).show()
        }
    }

    override fun showLimitedCountries(prizes: ArrayList<Prize>) {
        LimitedCountriesDialogActivity.start(this@RaffleDetailsActivity, prizes)
    }

    override fun showBoarding() {
        BoardingActivity.start(this)
    }

    override fun openPrizeDetails(prize: Prize) {
        PrizeDetailsActivity.launch(this@RaffleDetailsActivity, prize)
    }

    override fun openCrate(prize: Prize) {
        CrateActivity.startWithPrize(this@RaffleDetailsActivity, prize)
    }

    override fun hideProgress() {
        (findViewById<ProgressBar>(R.id.progressBar))?.visibility = View.GONE
    }

    override fun showProgress() {
        (findViewById<ProgressBar>(R.id.progressBar))?.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so a recreated activity prefers this raffle, which may be newer than the intent
        // extra, in onCreate.
        outState.putParcelable(ARGUMENT_RAFFLE, raffle)
    }

    /**
     * Swipe-to-close. Example with activityTranslateOffset 48: down at rawY 200 then move to 300
     * gives offsetY 100, and the content is placed at (100 - 48) * 0.8 = 41.6 with the event
     * consumed. On up, if offsetY reaches the first element of UIHelpers.getScreenSize the screen
     * closes. Otherwise the content animates back to 0 with an overshoot over 300 ms. Moves past
     * the offset return true so children do not also scroll.
     */
    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if(motionEvent.action == MotionEvent.ACTION_DOWN) {
            baseTouchedY = motionEvent.rawY.toInt()
            canSwipeClose = !isScrolled
        }else if(motionEvent.action == MotionEvent.ACTION_MOVE) {
            if(canSwipeClose) {
                val offsetY = motionEvent.rawY.toInt() - baseTouchedY.toFloat()
                if(offsetY > activityTranslateOffset) {
                    (findViewById<FrameLayout>(R.id.contentContainer)).animate().y((offsetY - activityTranslateOffset) * 0.8f).setDuration(0).start()
                    return true
                }
            }
        }else if(motionEvent.action == MotionEvent.ACTION_UP) {
            if(canSwipeClose) {
                val offsetY = motionEvent.rawY.toInt() - baseTouchedY
                if(offsetY >= UIHelpers.getScreenSize(this)[0])
                    close()
                else
                    (findViewById<FrameLayout>(R.id.contentContainer)).animate().y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
                if(offsetY > activityTranslateOffset)
                    return true
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun showEnteredMessage() {
        val message = getString(R.string.entered_tickets_in_giveaway)
        // Passes 0 as the second argument to the project's showSnackbar helper.
        showSnackbar(message, 0)
    }

    override fun showTicketCount(count: Int) {
        (findViewById<TextView>(R.id.ticketCountText)).text = NumberHelper.formatWithCommas(count)
    }

    /**
     * Stores the raffle so submit, social actions and onSaveInstanceState use the latest one. The
     * prize and social action containers are cleared before being refilled, so repeated calls
     * rebuild them without duplicates.
     */
    override fun showRaffle(raffle: Raffle) {
        this.raffle = raffle

        val view = raffle

        (findViewById<TextView>(R.id.raffleNameText)).text = view.name
        (findViewById<TextView>(R.id.raffleDescriptionText)).text = view.description
        (findViewById<LinearLayout>(R.id.prizesLayout)).removeAllViews()

        //PRIZES
        val thumbSize = resources.getDimensionPixelSize(R.dimen.image_size_secondary_card)
        view.prizes?.forEachIndexed { index, obj ->
            val prizeView = View.inflate(this@RaffleDetailsActivity, R.layout.view_prize, null)

            val image = prizeView.findViewById<ImageView>(R.id.prizeIcon)
            val quantityLayout = prizeView.findViewById<FrameLayout>(R.id.quantityLayout)
            val quantityText = prizeView.findViewById<TextView>(R.id.quantityText)

            if(index == 0) {
                // Only the first prize gets a transition name, built from a string resource plus
                // the raffle id, so a shared-element transition can match exactly one image.
                image.transitionName = resources.getString(R.string.transition_image_prize_one) + view.id

                Glide.with(this)
                        .load(ImageHelpers.buildImageUrl(obj.thumbnailUrl, thumbSize, null, obj.type))
                        .apply(ImageHelpers.createRequestOptions(thumbSize, null, null))
                        .into(image)
            } else {
                Glide.with(this)
                        .load(ImageHelpers.buildImageUrl(obj.thumbnailUrl, thumbSize, null, obj.type))
                        .apply(ImageHelpers.createRequestOptions(thumbSize, null, null))
                        .into(image)
            }
            // The quantity badge appears only for quantities above 1; it is hidden otherwise.
            if(obj.quantity > 1) {
                quantityText.text = obj.quantity.toString()
                quantityLayout.visibility = View.VISIBLE
            } else {
                quantityLayout.visibility = View.GONE
            }
            (prizeView.findViewById<TextView>(R.id.prizeDisplayName)).text = obj.name
            image.setOnClickListener { presenter.onPrizeClicked(obj) }
            (findViewById<LinearLayout>(R.id.prizesLayout)).addView(prizeView);
        }
        // The limited-countries label shows if at least one prize has a non-empty include or
        // exclude country list; tapping it passes the full prize list to the presenter.
        view.prizes?.firstOrNull { it.inclCountries?.isNotEmpty() == true || it.exclCountries?.isNotEmpty() == true }?.let {
            (findViewById<TextView>(R.id.limitedCountriesText)).visibility = View.VISIBLE
                (findViewById<TextView>(R.id.limitedCountriesText)).setOnClickListener { presenter.showPrizes(view.prizes) }
        }

        //TICKETS
        (findViewById<TextView>(R.id.userTicketsText)).text = resources.getString(R.string.raffle_detail_tickets, (view.userTickets?: 0).toString())

        if(view.socialActions?.isNotEmpty() == true) {
            (findViewById<TextView>(R.id.socialActionsTitle)).visibility = View.VISIBLE

            (findViewById<LinearLayout>(R.id.socialActionsLayout)).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.socialActionsLayout)).removeAllViews()
            view.socialActions!!.forEach { _socialAction ->
                val socialActionView = SocialActionView(this)
                socialActionView.setModel(_socialAction)
                socialActionView.listener = object : SocialActionView.Listener {
                    override fun onSocialActionClick(socialAction: SocialAction) {
                        // Each row reports its action together with the raffle captured for this
                        // call.
                        presenter.completeSocialAction(view, socialAction)
                    }
                }

                findViewById<LinearLayout>(R.id.socialActionsLayout).addView(socialActionView)
            }
        } else {
            (findViewById<TextView>(R.id.socialActionsTitle)).visibility = View.GONE

            (findViewById<LinearLayout>(R.id.socialActionsLayout)).visibility = View.GONE
        }
    }

    /**
     * Injection runs before super.onCreate so presenter is set before anything uses it. The layout
     * must be set before initUI looks up views. Saved state wins over the intent extra. setData
     * runs only when a raffle was found, while getUser always runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent
                .activityComponent
                .injectRaffleDetailsActivity(this)

        super.onCreate(savedInstanceState)

        presenter.setView(this)
        setContentView(R.layout.activity_raffle_details)

        activityTranslateOffset = resources.getDimension(R.dimen.constraint_16)

        if (savedInstanceState != null && savedInstanceState.getParcelable<Raffle>(ARGUMENT_RAFFLE) != null) {
            this.raffle = savedInstanceState.getParcelable(ARGUMENT_RAFFLE)
        } else if (intent != null) {
            if (intent.hasExtra(ARGUMENT_RAFFLE)) {
                this.raffle = intent.getParcelableExtra(ARGUMENT_RAFFLE)
            }
        }

        initUI()

        if(raffle != null) presenter.setData(raffle!!)
        presenter.getUser()
    }
}
