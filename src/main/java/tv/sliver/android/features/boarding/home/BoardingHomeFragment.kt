/*
 * Shows the boarding home screen and turns user taps into presenter calls. The presenter drives
 * the screen back through the View contract methods: navigation to the signup, login or
 * user-completion destinations, snackbars, web pages and activity launches. The fragment injects
 * and attaches the presenter in onCreate, then calls onViewReady once the layout exists. From
 * there setLoginType picks one of three layouts, wires the login buttons and builds the clickable
 * legal text. Facebook and Twitch results come back through onActivityResult. Layout 3 also starts
 * endless background animations and confetti, and onDestroyView cancels those animators.
 */
package tv.sliver.android.features.boarding.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.graphics.Path
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_boarding_home.*

import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.features.openid.TwitchConnectActivity
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity
import tv.sliver.android.models.RawUser
import tv.sliver.android.ui.components.FontTypefaceSpan
import tv.sliver.android.ui.components.WebViewActivity
import tv.sliver.android.utils.FacebookHelper
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class BoardingHomeFragment : Fragment(), BoardingHomeContract.View {

    /**
     * Set by the injector in onCreate before setView is called; because it is lateinit, reading it
     * before injection throws.
     */
    @Inject lateinit var presenter: BoardingHomePresenter

    /**
     * Collects the animators started by animateFortniteScreen; both repeat forever, so
     * onDestroyView cancels and clears them to stop them driving a view that is gone.
     */
    private val backgroundAnimators = mutableListOf<ObjectAnimator>()

    /**
     * Created along with the fragment, but its listener only reads presenter when a login callback
     * fires.
     */
    private val facebookHelper = FacebookHelper(FacebookLoginListener())

    /**
     * Inner so the callbacks can reach the fragment's presenter, resources and activity; success
     * hands the Facebook ids and email to the presenter, while error and cancel only show a
     * snackbar.
     */
    private inner class FacebookLoginListener : FacebookHelper.Listener {
        override fun onLoginSuccess(userId: String, userToken: String, email: String) {
            presenter.loginWithFacebook(userId, userToken, email)
        }

        override fun onLoginError() {
            requireActivity().showSnackbar(resources.getString(R.string.fb_login_error), 1)
        }

        override fun onLoginCancel() {
            requireActivity().showSnackbar(resources.getString(R.string.fb_login_canceled), 1)
        }
    }

    override fun showUser(rawUser: RawUser) {
        val params = bundleOf("argument_raw_user" to rawUser)
        // The safe calls mean nothing happens if the view has already been destroyed; otherwise
        // the user travels to the next screen under the bundle key argument_raw_user.
        view?.findNavController()?.navigate(R.id.boardingCompleteUserFragment, params)
    }

    override fun showUnknownError() {
        requireActivity().showSnackbar(resources.getString(R.string.unknown_error_happened), 1)
    }

    override fun showLoginForm() {
        view?.findNavController()?.navigate(R.id.boardingSignupFragment)
    }

    override fun showApiUrl(apiUrl: String) {
        // the API switch is only offered in the beta flavor
        if ("prod" == "beta") {
            boarding_home_api_toggle.visibility = View.VISIBLE
            // Only this exact URL string is labelled Prod; any other value, even one differing by
            // a single character, shows Beta.
            if ("https://api.streaming-service.example/v1/" == apiUrl) {
                boarding_home_api_toggle.text = resources.getString(R.string.boarding_home_api_toggle, "Prod")
            } else {
                boarding_home_api_toggle.text = resources.getString(R.string.boarding_home_api_toggle, "Beta")
            }
            boarding_home_api_toggle.setOnClickListener {
                // The label is rewritten only when showApiUrl runs again.
                presenter.toggleApiUrl()
            }
        }
    }

    /**
     * converts the legal text into font spannables, adds the terms and privacy links and
     * implements the click behavior
     */
    fun setupLegalText(loginText: TextView, termsText: TextView) {

        // The cast requires the view's current text to be a SpannedString; any other CharSequence
        // type throws ClassCastException here.
        loginText.text = FontTypefaceSpan.buildFontSpannable(
            requireContext(),
            loginText.text as SpannedString
        )

        val signinWithMessage = getString(R.string.welcome_legal_message)
        val termsMessage = getString(R.string.terms_of_service)
        val privacyMessage = getString(R.string.privacy_policy)
        val andMessage = getString(R.string.and)

        // add spannable and set-up behavior for privacy policy and terms of use links
        val spannabledEula = SpannableString(signinWithMessage + termsMessage + " " + andMessage + " " + privacyMessage)
        // Span offsets follow the concatenation order: with lengths 10, 5, 3 and 7 for the
        // message, terms, and-word and privacy parts, the text is 27 characters, so terms covers
        // 10 to 15 and privacy covers 20 to 27.
        spannabledEula.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onTermsClicked()
            }
        }, signinWithMessage.length, signinWithMessage.length + termsMessage.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Measured from the end, so the spaces and the and-word in between never shift this span.
        spannabledEula.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                presenter.onPrivacyClicked()
            }
        }, spannabledEula.length - privacyMessage.length, spannabledEula.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        termsText.text = spannabledEula
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans, so neither link
        // would fire.
        termsText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Used by login types 1 and 2, which look the buttons up inside loginDefaultContainer; each
     * tap is only forwarded to the presenter.
     */
    fun setupLoginButtons() {
        loginDefaultContainer.findViewById<TextView>(R.id.login_google).setOnClickListener {
            presenter.onFacebookClicked()
        }

        loginDefaultContainer.findViewById<TextView>(R.id.login_skip).setOnClickListener {
            presenter.onTwitchClicked()
        }

        loginDefaultContainer.findViewById<TextView>(R.id.login_login).setOnClickListener {
            presenter.onLoginClicked()
        }

        loginDefaultContainer.findViewById<TextView>(R.id.loginText).setOnClickListener {
            presenter.onEmailClicked()
        }
    }

    /**
     * Same presenter wiring as setupLoginButtons, but for the top-level views that login type 3
     * shows.
     */
    fun setupOtherLoginButtons() {
        login_google.setOnClickListener {
            presenter.onFacebookClicked()
        }

        login_skip.setOnClickListener {
            presenter.onTwitchClicked()
        }

        login_login.setOnClickListener {
            presenter.onLoginClicked()
        }

        loginText.setOnClickListener {
            presenter.onEmailClicked()
        }
    }

    override fun startTwitchConnect() {
        TwitchConnectActivity.launch(requireActivity())
    }

    override fun openMainScreen() {
        // The !! throws if the fragment is detached; the hosting activity is finished so pressing
        // back from the main screen does not return to boarding.
        UIHelpers.hideKeyboard(activity!!)
        activity?.finish()

        MainActivity.start(requireContext())
    }

    override fun openUrl(url: String) {
        WebViewActivity.start(context, url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result goes to the Facebook helper whatever its request code; only a successful
        // Twitch request then hands its URL extra, which may be null, to the presenter.
        facebookHelper.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == ConnectAuthActivity.TWITCH_REQUEST_CODE) {
            presenter.onTwitchUrlReceived(data?.getStringExtra("argument_twitch_url"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectBoardingHomeFragment(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_boarding_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the layout is inflated, so whatever the presenter triggers here, such as
        // setLoginType, can touch the synthetic views.
        presenter.onViewReady()
    }

    override fun onDestroyView() {
        // The animators loop forever with repeatCount -1, so they are cancelled here rather than
        // left running against a destroyed view.
        backgroundAnimators.forEach { it.cancel() }
        backgroundAnimators.clear()
        super.onDestroyView()
    }

    override fun setLoginType(loginType: Int) {
        // Values other than 1, 2 and 3 leave the screen untouched, with no buttons wired and no
        // legal text built.
        when(loginType) {
            1 -> {
                loginDefaultContainer.visibility = View.VISIBLE
                loginDefaultContainer.findViewById<TextView>(R.id.login_header_text).text = resources.getString(R.string.boarding_login_message)
                setupLoginButtons()
                setupLegalText(
                    loginDefaultContainer.findViewById(R.id.loginText),
                    loginDefaultContainer.findViewById(R.id.termsText)
                )
            }
            2 -> {
                loginDefaultContainer.visibility = View.VISIBLE
                val spannableText = SpannableStringBuilder(resources.getString(R.string.boarding_loging_with_message))
                // Colors from character 15 to the end of the header; setSpan throws
                // IndexOutOfBoundsException if the string is shorter than 15 characters.
                spannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.login_text_color)), 15, spannableText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                loginDefaultContainer.findViewById<TextView>(R.id.login_header_text).text = spannableText
                setupLoginButtons()
                setupLegalText(
                    loginDefaultContainer.findViewById(R.id.loginText),
                    loginDefaultContainer.findViewById(R.id.termsText)
                )
            }
            3 -> {
                // Type 3 uses the top-level login views rather than loginDefaultContainer, and it
                // is the only type that starts the background animation.
                other_login_buttons.visibility = View.VISIBLE
                animateFortniteScreen()
                setupOtherLoginButtons()
                setupLegalText(loginText, termsText)
            }
        }
    }

    override fun startFacebookLogin() {
        FacebookHelper.login(requireActivity())
    }

    override fun showSignupForm() {
        view?.findNavController()?.navigate(R.id.boardingTermsFragment)
    }

    /**
     * Animates the fortnite screen in the background
     */
    private fun animateFortniteScreen() {
        // Deferred to pre-draw so backgroundImage has been measured and its width, x and y hold
        // laid-out values.
        backgroundImage.doOnPreDraw {
            // The amount of space that the icon can travel (the part of the screen not occupied by
            // the image itself)
            val availableSpace = UIHelpers.getScreenWidth(requireContext()) - backgroundImage.width

            // Two relative quadratic curves that move the image across the available space,
            // dipping up and then down
            val dvdAnimationPath = Path().apply {
                moveTo(backgroundImage.x, backgroundImage.y)
                // Worked example: a 1080 px screen and a 480 px image give 600; the first curve
                // has control point (150, -50) and ends 300 px right, and the second mirrors it
                // with (150, 50) and ends 600 px right of the start.
                rQuadTo(availableSpace / 4f, -50f, availableSpace / 2f, 0f)
                rQuadTo(availableSpace / 4f, 50f, availableSpace / 2f, 0f)
            }

            // Animates the image's x and y along the path
            val animPathX = ObjectAnimator.ofFloat(backgroundImage, "x", "y", dvdAnimationPath).apply {
                // How long the animation lasts in milliseconds
                duration = 20000

                // The interpolator controls the acceleration of the animation - e.g., are you are
                // at full speed instantly, or does the object accelerate/decelerate to speed
                // up/slow down
                interpolator = AccelerateDecelerateInterpolator()

                // How many times the animation should loop; -1 for infinite
                repeatCount = -1

                // Play the animation backwards on every other loop
                repeatMode = ObjectAnimator.REVERSE
            }

            // Rocks the image from 0 to 5 to -5 degrees over 10 s and then plays it back, so one
            // full tilt cycle takes as long as one pass of the 20 s path.
            val animRotation = ObjectAnimator.ofFloat(backgroundImage, "rotation", *listOf(0f, 5f, -5f).toFloatArray()).apply {
                // How long the animation lasts in milliseconds
                duration = 10000

                // Linear, so the tilt changes at a steady rate, unlike the eased path motion.
                interpolator = LinearInterpolator()

                // How many times the animation should loop; -1 for infinite
                repeatCount = -1

                // Play the animation backwards on every other loop
                repeatMode = ObjectAnimator.REVERSE

            }

            animPathX.start()
            animRotation.start()
            backgroundAnimators.add(animPathX)
            backgroundAnimators.add(animRotation)

            // Emits from a line running from 50 px left of the confetti view to 50 px past its
            // width, 50 px above its top, at 15 particles per second for 1,000,000 ms; each piece
            // fades out after 2 s.
            konfettiw.build()
                .addColors(
                    ContextCompat.getColor(requireContext(), R.color.environment_launch),
                    ContextCompat.getColor(requireContext(), R.color.environment_beta)
                )
                .setDirection(0.0, 359.0)
                .setSpeed(.5f, 1f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000)
                .addShapes(Shape.RECT)
                .addSizes(Size(5))
                .setPosition(-50f, konfettiw.width + 50f, -50f, -50f)
                .streamFor(15, 1000000)
        }
    }
}
