/*
 * Email and password sign-in screen for TV. The sign-in button and the keyboard Done action both
 * pass the current field text to viewModel.login. The activity observes three LiveData from
 * TvSignupViewModel: loading toggles the progress bar, error shows or hides a message, and rawUser
 * hands off to TvSignupUsernameActivity and closes this screen. The lazy view model delegate is
 * first touched by the observers in onCreate, after injection has set the factory.
 */
package tv.sliver.android.tv.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.RawUser
import tv.sliver.android.tv.signupusername.TvSignupUsernameActivity
import tv.sliver.android.utils.UIHelpers

class TvSignupActivity : FragmentActivity() {

    companion object {
        /**
         * Launches with no extras; this screen needs no arguments.
         */
        fun start(context: Context) {
            val intent = Intent(context, TvSignupActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var viewModelFactory: TvSignupViewModel.Factory

    /**
     * Lazy so the factory is read only on first use, after injectTvSignupActivity has run in
     * onCreate; the provider keeps one instance across configuration changes.
     */
    private val viewModel: TvSignupViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
            .get(TvSignupViewModel::class.java)
    }

    private fun showLoading(loading: Boolean) {
        if (loading) {
            findViewById<ProgressBar>(R.id.l4).visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            findViewById<ProgressBar>(R.id.l4).visibility = View.GONE
        }
    }

    /**
     * errorCode is a string resource id passed to setText(Int); null hides the message, which
     * login does at the start of every attempt to clear an old error.
     */
    private fun showError(errorCode: Int?) {
        if (errorCode != null) {
            findViewById<TextView>(R.id.A1).setText(errorCode)
            findViewById<TextView>(R.id.A1).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.A1).visibility = View.GONE
        }
    }

    /**
     * Moves on only when username is non-null; otherwise the screen stays, with loading off and no
     * error shown.
     */
    private fun onUserReady(user: RawUser) {
        user.username?.let {
            TvSignupUsernameActivity.start(this, user)
            // Closing this screen keeps it off the back stack behind the username step.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent
            .tvComponent.injectTvSignupActivity(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_signup)

        // User ready
        viewModel.rawUser.observe(this, object : Observer<RawUser> {
            override fun onChanged(user: RawUser) {
                onUserReady(user)
            }
        })

        // Loading
        viewModel.loading.observe(this, object : Observer<Boolean> {
            override fun onChanged(loading: Boolean) {
                showLoading(loading)
            }
        })

        // Error
        viewModel.error.observe(this, object : Observer<Int?> {
            override fun onChanged(errorCode: Int?) {
                showError(errorCode)
            }
        })

        // The fields are read at click time, so the values sent are whatever is typed when the
        // button is pressed.
        findViewById<TextView>(R.id.x5)
            .setOnClickListener {
                viewModel
                    .login(
                        email = findViewById<AppCompatEditText>(R.id.o1).text.toString(),
                        password = findViewById<AppCompatEditText>(R.id.H3).text.toString()
                    )
            }

        findViewById<ImageView>(R.id.t)
            .setOnClickListener { finish() }

        // Only IME_ACTION_DONE is handled: it moves focus to the sign-in button, hides the
        // keyboard and logs in, then returns true to consume the event; other actions return false
        // and keep their default handling.
        findViewById<AppCompatEditText>(R.id.H3)
            .setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    findViewById<TextView>(R.id.x5).requestFocus()

                    UIHelpers.hideKeyboard(this)

                    viewModel
                        .login(
                            email = findViewById<AppCompatEditText>(R.id.o1).text.toString(),
                            password = findViewById<AppCompatEditText>(R.id.H3).text.toString()
                        )

                    return@setOnEditorActionListener true
                }

                false
            }

        // The email field starts focused, so typing can begin at once.
        findViewById<AppCompatEditText>(R.id.o1).requestFocus()
    }
}
