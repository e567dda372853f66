/*
 * Lists the account's Facebook, Steam and Twitch sign-ins, each with a connect or disconnect
 * button, and serves as the view for ConnectAuthPresenter. The presenter decides what a tap does.
 * It calls back here to open a password dialog, launch a Steam or Twitch connect activity, or
 * start Facebook login. Their results come back through onActivityResult, which gives every result
 * to the Facebook helper and routes the rest to the presenter by request code. The Facebook helper
 * exists only after the presenter calls initFacebookHelper.
 */
package tv.sliver.android.features.settings.connectauth

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.dialogs.PasswordDialogActivity
import tv.sliver.android.features.openid.SteamConnectActivity
import tv.sliver.android.features.openid.TwitchConnectActivity
import tv.sliver.android.features.settings.SettingsSharedCallback
import tv.sliver.android.models.User
import tv.sliver.android.utils.FacebookHelper
import tv.sliver.android.utils.showSnackbar

class ConnectAuthActivity : AppCompatActivity(), ConnectAuthContract.View {

  @Inject lateinit var presenter: ConnectAuthPresenter

  /**
   * Stays null until initFacebookHelper runs; until then, Facebook results are dropped.
   */
  private var facebookHelper: FacebookHelper? = null

  override fun requestPassword(serviceName: String) {
    PasswordDialogActivity.start(this, serviceName)
  }

  override fun showAuthProviders(user: User) {
    // A null authTypes list does not compare equal to true, so each service then shows the connect
    // label.
    if (user.authTypes?.contains(User.FACEBOOK) == true)
      findViewById<TextView>(R.id.y0).setText(R.string.auth_provider_disconnect_button)
    else
      findViewById<TextView>(R.id.y0).setText(R.string.auth_provider_connect_button)

    // Each call replaces the previous listeners. A tap only reports the service constant, and the
    // presenter chooses the action.
    findViewById<TextView>(R.id.y0).setOnClickListener {
      presenter.selectService(User.FACEBOOK)
    }

    if (user.authTypes?.contains(User.STEAM) == true)
      findViewById<TextView>(R.id.z0).setText(R.string.auth_provider_disconnect_button)
    else
      findViewById<TextView>(R.id.z0).setText(R.string.auth_provider_connect_button)

    findViewById<TextView>(R.id.z0).setOnClickListener {
      presenter.selectService(User.STEAM)
    }

    if (user.authTypes?.contains(User.TWITCH) == true)
      findViewById<TextView>(R.id.A0).setText(R.string.auth_provider_disconnect_button)
    else
      findViewById<TextView>(R.id.A0).setText(R.string.auth_provider_connect_button)

    findViewById<TextView>(R.id.A0).setOnClickListener {
      presenter.selectService(User.TWITCH)
    }
  }

  override fun startSteamConnect() {
    SteamConnectActivity.launch(this)
  }

  override fun startTwitchConnect() {
    TwitchConnectActivity.launch(this)
  }

  override fun startFacebookLogin() {
    FacebookHelper.login(this)
  }

  override fun hideProgress() {
    findViewById<ProgressBar>(R.id.m4).visibility = View.GONE
  }

  override fun showSnackbar(messageRes: Int, length: Int) {
    val message = resources.getString(messageRes)
    showSnackbar(message, length)
  }

  override fun onSupportNavigateUp(): Boolean {
    finishAfterTransition()
    return true
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Forwarded before the result-code check, so the helper also sees results that are not OK.
    facebookHelper?.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == PASSWORD_DIALOG_REQUEST_CODE) {
        // With no data, the disconnect is skipped entirely, while the Steam and Twitch branches
        // pass null on to the presenter.
        data?.apply {
          presenter.disconnectAccount(
              getStringExtra(PasswordDialogActivity.ARGUMENT_SERVICE),
              getStringExtra(PasswordDialogActivity.ARGUMENT_PASSWORD))
        }
      } else if (requestCode == STEAM_REQUEST_CODE) {
        presenter.handleSteamCredentials(data?.getStringExtra(SteamConnectActivity.ARGUMENT_STEAM_URL))
      } else if (requestCode == TWITCH_REQUEST_CODE) {
        // The Twitch URL is read under a literal key, unlike the Steam branch, which uses a
        // constant.
        presenter.handleOpenIdRedirect(data?.getStringExtra("argument_twitch_url"))
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    (application as SliverApplication).appComponent.activityComponent.injectConnectAuthActivity(this)

    super.onCreate(savedInstanceState)

    // Bound before refresh, so the presenter's first callbacks have a view to reach.
    presenter.setView(this)

    setContentView(R.layout.activity_connect_auth)

    val sharedElement = findViewById<TextView>(R.id.N6)
    // The title TextView is handed over before setupToolbar sets its text.
    SettingsSharedCallback.initTransition(this, sharedElement)

    setupToolbar()

    presenter.refresh()

  }

  override fun initFacebookHelper() {
    facebookHelper = FacebookHelper(object : FacebookHelper.Listener {
      // Only the user id and token go to the presenter; the email is not used here.
      override fun onLoginSuccess(userId: String, userToken: String, email: String) {
        presenter.connectService(User.FACEBOOK, userId, userToken)
      }

      override fun onLoginError() {
        // An error occurred with the Facebook SDK
        val message = resources.getString(R.string.fb_login_error)
        this@ConnectAuthActivity.showSnackbar(message, 1, null, null)
      }

      override fun onLoginCancel() {
        // User cancelled or denied access
        val message = resources.getString(R.string.fb_login_canceled)
        this@ConnectAuthActivity.showSnackbar(message, 2, null, null)
      }
    })
  }

  private fun setupToolbar() {
    setSupportActionBar(findViewById(R.id.M6))
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      // The action bar's own title is turned off, and the title TextView shows the screen name
      // instead.
      setDisplayShowTitleEnabled(false)
    }
    findViewById<TextView>(R.id.N6).apply {
      setText(R.string.account_connect_history)
    }
  }

  companion object {

    /**
     * onActivityResult matches returning results against these three codes.
     */
    val PASSWORD_DIALOG_REQUEST_CODE = 7

    val STEAM_REQUEST_CODE = 4

    val TWITCH_REQUEST_CODE = 5

    /**
     * A null context starts nothing. Both branches cast the context to Activity, and a given view
     * becomes the shared element keyed by its transitionName.
     */
    fun start(context: Context?, view: View? = null) {
      if (context == null) return
      val intent = Intent(context, ConnectAuthActivity::class.java)
      if (view != null)
        (context as Activity).startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, Pair.create(view, view.transitionName)).toBundle())
      else
        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())

    }
  }
}
