/*
 * Shows a TV screen where a new user picks a username, pre-filled from the RawUser passed in the
 * launch intent, and sends each submission to TvSignupUsernameViewModel. The activity only
 * renders: it observes the view model's loading, error and startHomeActivity LiveData and toggles
 * the progress bar, shows the error text or finishes. Submission comes from either the continue
 * button or the keyboard's done action, and both read the current input text.
 */
package tv.sliver.android.tv.signupusername

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.RawUser
import tv.sliver.android.utils.UIHelpers

class TvSignupUsernameActivity : FragmentActivity() {

    @Inject
    lateinit var viewModelFactory: TvSignupUsernameViewModel.Factory

    /**
     * Created on first access, which happens in onCreate after injection has set viewModelFactory;
     * the provider scopes it to this activity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TvSignupUsernameViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.tvComponent
                .injectTvSignupUsernameActivity(this)
        // Injection is done first so viewModelFactory is set before anything reads the lazy
        // viewModel.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tv_activity_signup_username)

        // Without the extra, setUser is not called and the input starts empty.
        intent?.getParcelableExtra<RawUser>(ARGUMENT_USER)?.also {
            viewModel.setUser(it)
            findViewById<AppCompatEditText>(R.id.tv_signup_username_input).setText(it.username)
        }

        // Observers are bound to this activity's lifecycle, so they only fire while it is started.
        viewModel.startHomeActivity.observe(this, Observer { start -> onStartHome(start) })
        viewModel.loading.observe(this, Observer { loading -> showLoading(loading) })
        viewModel.error.observe(this, Observer { showError(it) })

        findViewById<TextView>(R.id.tv_signup_username_continue_tv).setOnClickListener {
            viewModel
                    .submitUsername(findViewById<AppCompatEditText>(R.id.tv_signup_username_input).text.toString())
        }

        findViewById<ImageView>(R.id.tv_signup_username_close_iv).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_signup_username_continue_tv).requestFocus()

        // The done key does what the continue button does, after moving focus there and hiding the
        // keyboard; returning true consumes the action, and any other action returns false so it
        // gets default handling.
        findViewById<AppCompatEditText>(R.id.tv_signup_username_input)
                .setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        findViewById<TextView>(R.id.tv_signup_username_continue_tv).requestFocus()
                        UIHelpers.hideKeyboard(this@TvSignupUsernameActivity)
                        viewModel
                                .submitUsername(findViewById<AppCompatEditText>(R.id.tv_signup_username_input).text.toString())
                        true
                    } else false
                }
    }

    private fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            findViewById<ProgressBar>(R.id.tv_signup_username_loading_pb).visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.tv_signup_username_loading_pb).visibility = View.GONE
        }
    }

    private fun showError(errorResId: Int?) {
        // Null, sent at the start of each submit, hides any earlier message; a non-null value is
        // used as a string resource id.
        if (errorResId != null) {
            findViewById<TextView>(R.id.tv_signup_username_error_tv).setText(errorResId)
            findViewById<TextView>(R.id.tv_signup_username_error_tv).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_signup_username_error_tv).visibility = View.GONE
        }
    }

    private fun onStartHome(start: Boolean) {
        // Only true acts: it shows the welcome toast and closes the screen, and false is ignored.
        if (start) {
            Toast.makeText(this, getString(R.string.user_signup_welcome), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    companion object {
        private const val ARGUMENT_USER = "argument_user"

        const val MAX_USERNAME_LENGTH = 8

        /**
         * Puts rawUser in a bundle under ARGUMENT_USER, the same key onCreate reads back, so the
         * screen opens pre-filled.
         */
        fun start(context: Context, rawUser: RawUser) {
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENT_USER, rawUser)

            val intent = Intent(context, TvSignupUsernameActivity::class.java)
            intent.putExtras(bundle)

            context.startActivity(intent)
        }
    }

}
