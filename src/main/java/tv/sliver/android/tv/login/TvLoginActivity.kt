/*
 * Reads email and password from two fields and passes them to TvLoginViewModel.login, either from
 * the login button or from the keyboard's DONE action. The view model's LiveData drive the screen:
 * loading toggles the progress bar, error shows or hides a string resource, and finish closes the
 * activity after a toast when it is true. Injection runs before super.onCreate so that the lazy
 * viewModel, first touched while observing, finds viewModelFactory already set.
 */
package tv.sliver.android.tv.login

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
import tv.sliver.android.utils.UIHelpers

class TvLoginActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.tvComponent.injectTvLoginActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_login)

        // Touching viewModel here first creates it through the injected factory, and the observers
        // are tied to this activity's lifecycle.
        viewModel.finish.observe(this, Observer { finish -> finishIfSucceeded(finish) })
        viewModel.loading.observe(this, Observer { loading -> setLoadingVisible(loading) })
        viewModel.error.observe(this, Observer { error -> showError(error) })

        // Log into account
        findViewById<TextView>(R.id.login_button).setOnClickListener {
            viewModel.login(
                    findViewById<AppCompatEditText>(R.id.email_input).text.toString(),
                    findViewById<AppCompatEditText>(R.id.password_input).text.toString()
            )
        }
        // Cancel button
        findViewById<ImageView>(R.id.cancel_button).setOnClickListener { finish() }

        // Focus on email at the start
        findViewById<AppCompatEditText>(R.id.email_input).requestFocus()

        // Allow virtual keyboard to use DONE instead
        findViewById<AppCompatEditText>(R.id.password_input).setOnEditorActionListener { tv, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE) {
                // Move focus to the login button
                findViewById<TextView>(R.id.login_button).requestFocus()

                // Force close the keyboard
                UIHelpers.hideKeyboard(this)

                // This is the same call the button makes, so DONE and a click behave alike.
                viewModel.login(
                        findViewById<AppCompatEditText>(R.id.email_input).text.toString(),
                        findViewById<AppCompatEditText>(R.id.password_input).text.toString()
                )
                // Returning true consumes the DONE action, while other actions fall through to
                // default handling.
                true
            } else
                false
        }
    }

    private fun setLoadingVisible(loading: Boolean) {
        if (loading) findViewById<ProgressBar>(R.id.loading_progress).visibility = View.VISIBLE
        else findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
    }

    /**
     * A false value is ignored, so only a success leaves the screen.
     */
    private fun finishIfSucceeded(succeeded: Boolean) {
        if (succeeded) {
            Toast.makeText(this, getString(R.string.info_logged_in), Toast.LENGTH_LONG).show()
            finish()
        }
    }

    /**
     * A null resource, which login posts before each attempt, hides any earlier error.
     */
    private fun showError(errorRes: Int?) {
        if (errorRes != null) {
            findViewById<TextView>(R.id.error_text).setText(errorRes)
            findViewById<TextView>(R.id.error_text).visibility = View.VISIBLE

        } else {
            findViewById<TextView>(R.id.error_text).visibility = View.GONE
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TvLoginActivity::class.java))
        }
    }

    @Inject
    lateinit var viewModelFactory: TvLoginViewModel.Factory

    /**
     * The property is lazy so the factory is read only after injection in onCreate, and
     * ViewModelProviders keeps the same instance across configuration changes.
     */
    private val viewModel: TvLoginViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TvLoginViewModel::class.java)
    }
}
