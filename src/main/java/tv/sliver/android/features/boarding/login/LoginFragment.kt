/*
 * Hosts the login screen, forwarding each tap and each external-login result to the injected
 * LoginPresenter and carrying out the View calls it sends back. onCreate injects the presenter and
 * binds this fragment to it. onViewCreated asks the presenter to style the views, then wires the
 * click listeners. Steam, Twitch and Facebook results arrive through onActivityResult, and the
 * extracted data goes to the presenter. Sign-up and password reset use the Navigation component,
 * while a finished login closes the activity and starts MainActivity.
 */
package tv.sliver.android.features.boarding.login

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.features.openid.SteamConnectActivity
import tv.sliver.android.features.openid.TwitchConnectActivity
import tv.sliver.android.features.settings.connectauth.ConnectAuthActivity
import tv.sliver.android.models.RawUser
import tv.sliver.android.ui.components.FontTypefaceSpan
import tv.sliver.android.utils.FacebookHelper
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class LoginFragment : Fragment(), LoginContract.View {
    /**
     * Built when the fragment is constructed, with an inner listener that calls the presenter, so
     * a Facebook callback arriving before onCreate would hit the uninitialised lateinit presenter.
     */
    private val facebookHelper = FacebookHelper(FacebookLoginListener())

    @Inject
    lateinit var presenter: LoginPresenter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result reaches FacebookHelper whatever its request code. Only RESULT_OK results
        // with the Steam or Twitch codes are then read, so cancelled or failed connect flows are
        // dropped without feedback.
        facebookHelper.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ConnectAuthActivity.STEAM_REQUEST_CODE) {
                // A missing Intent gives a null URL, which handleSteamResult ignores.
                val steamUrl = data?.getStringExtra(SteamConnectActivity.ARGUMENT_STEAM_URL)

                presenter.handleSteamResult(steamUrl)
            } else if (requestCode == ConnectAuthActivity.TWITCH_REQUEST_CODE) {
                val twitchUrl = data?.getStringExtra("argument_twitch_url")

                presenter.handleTwitchResult(twitchUrl)
            }
        }
    }

    /**
     * The presenter is injected and bound before any view exists, because onViewCreated
     * immediately calls onViewReady, which calls back into this fragment through the bound view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val application = requireActivity().application as SliverApplication
        application.appComponent.fragmentComponent.injectLoginFragment(this)

        super.onCreate(savedInstanceState)

        // Init the presenter
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return inflater.inflate(R.layout.fragment_log_in, container, false)
    }

    override fun showProgress(show: Boolean) {
        // After the view is destroyed, view is null and the call does nothing.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
    }

    override fun navigateToSignUp(rawUser: RawUser) {
        // Passes the partly filled RawUser to the sign-up destination under argument_raw_user.
        // Navigation is skipped when there is no view.
        val bundle = bundleOf(Pair("argument_raw_user", rawUser))

        view?.let {
            Navigation.findNavController(it).navigate(R.id.action_loginFragment_to_signupFragment, bundle)
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This triggers styleLoginViews, which uses requireView. That works here because the
        // fragment's view is already set when onViewCreated runs.
        presenter.onViewReady()

        initViews()

        // Click listeners
        view.findViewById<TextView>(R.id.loginBtn).setOnClickListener {
            // Both fields are read at click time, and the presenter sends them with no local
            // checks, so empty fields go out as empty strings.
            val email = requireView().findViewById<AppCompatEditText>(R.id.emailEdit).text.toString()
            val password = requireView().findViewById<AppCompatEditText>(R.id.passwordEdit).text.toString()

            presenter.onLoginClicked(email, password)
        }

        // The IME send action logs in the same way the button does. Returning false leaves the
        // action unconsumed, so the editor's default handling still runs.
        view.findViewById<AppCompatEditText>(R.id.passwordEdit).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                UIHelpers.hideKeyboard(context as Activity)

                val email = requireView().findViewById<AppCompatEditText>(R.id.emailEdit).text.toString()
                val password = requireView().findViewById<AppCompatEditText>(R.id.passwordEdit).text.toString()

                presenter.onLoginClicked(email, password)
            }

            false
        }

        view.findViewById<ImageView>(R.id.backBtn).setOnClickListener {
            // Pops this screen off the navigation back stack.
            Navigation.findNavController(view).navigateUp()
        }

        view.findViewById<TextView>(R.id.forgotPasswordTxt).setOnClickListener {
            presenter.onForgotPasswordClicked()
        }

        view.findViewById<TextView>(R.id.facebookBtn).setOnClickListener {
            presenter.onFacebookClicked()
        }

        view.findViewById<TextView>(R.id.steamBtn).setOnClickListener {
            presenter.onSteamClicked()
        }

        view.findViewById<TextView>(R.id.twitchBtn).setOnClickListener {
            presenter.onTwitchClicked()
        }
    }

    override fun navigateToPasswordReset() {
        view?.let {
            Navigation.findNavController(it).navigate(R.id.action_loginFragment_to_passwordResetRequestFragment)
        }
    }

    override fun styleLoginViews() {
        // Progress bar color
        requireView().findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable.setColorFilter(0xFFFFFFFF.toInt(), PorterDuff.Mode.SRC_IN)

        val forgotPasswordTxt: TextView = requireView().findViewById(R.id.forgotPasswordTxt)
        // The cast requires the layout's text to be styled resource text. A plain String would
        // throw ClassCastException.
        forgotPasswordTxt.text = FontTypefaceSpan.buildFontSpannable(requireContext(), forgotPasswordTxt.text as SpannedString)
    }

    override fun hideError() {
        // INVISIBLE rather than GONE keeps the error's space, so the layout does not shift when
        // showError makes it visible.
        requireView().findViewById<TextView>(R.id.errorTxt).visibility = android.view.View.INVISIBLE
    }

    override fun startSteamConnect() {
        SteamConnectActivity.launch(requireActivity())
    }

    override fun showError(messageRes: Int) {
        // When there is no view, the error is silently skipped.
        view?.findViewById<TextView>(R.id.errorTxt)?.let {
            it.text = resources.getString(messageRes)
            it.visibility = android.view.View.VISIBLE
        }
    }

    override fun startTwitchConnect() {
        TwitchConnectActivity.launch(requireActivity())
    }

    /**
     * The keyboard is hidden while the activity is still alive. finish only schedules closing, so
     * requireContext still returns a context for starting MainActivity. The body matches
     * openMainScreen: native login uses this method and OAuth2 login uses openMainScreen.
     */
    override fun openMainScreenAfterLogin() {
        val activity = requireActivity()

        UIHelpers.hideKeyboard(activity)

        activity.finish()

        MainActivity.start(requireContext())
    }

    override fun startFacebookLogin() {
        FacebookHelper.login(requireActivity())
    }

    private fun initViews() {

    }

    /**
     * An inner class, so it can reach the enclosing fragment's presenter and activity. Success
     * passes the Facebook id, token and email on to the presenter. Errors and cancellations only
     * show a snackbar, and only while the fragment is attached to an activity.
     */
    private inner class FacebookLoginListener : FacebookHelper.Listener {
        override fun onLoginSuccess(userId: String, userToken: String, email: String) {
            presenter.loginWithFacebook(userId, userToken, email)
        }

        override fun onLoginError() {
            activity?.let {
                it.showSnackbar(resources.getString(R.string.fb_login_error))
            }
        }

        override fun onLoginCancel() {
            activity?.let {
                it.showSnackbar(resources.getString(R.string.fb_login_canceled))
            }
        }
    }

    override fun openMainScreen() {
        val activity = requireActivity()

        UIHelpers.hideKeyboard(activity)

        activity.finish()

        MainActivity.start(requireContext())
    }
}
