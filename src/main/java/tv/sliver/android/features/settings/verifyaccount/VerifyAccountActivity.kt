/*
 * Shows the account verification screen and, when it is opened with both a user id and a token,
 * sends them to the user client's verifyUser call on an IO thread, observed on the main thread.
 * Both the result and any error are ignored, and the close button only finishes the activity. The
 * pending call is held in a composite disposable that onDestroy clears.
 */
package tv.sliver.android.features.settings.verifyaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_verify_account.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.network.APIManager

class VerifyAccountActivity : AppCompatActivity() {
  @Inject lateinit var apiManager: APIManager

  val disposable = io.reactivex.disposables.CompositeDisposable()

  companion object {

    /** Opens the screen for the verification mail's link, with its user id and token. */
    fun start(context: Context, userId: String?, token: String?) {
      context.startActivity(Intent(context, VerifyAccountActivity::class.java)
          .putExtra("user_id", userId)
          .putExtra("token", token))
    }
  }

  /**
   * Injection runs before anything else so the lateinit apiManager is set before the request below
   * reads it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    val application = getApplication() as SliverApplication
    application.appComponent.activityComponent
        .injectVerifyAccountActivity(this)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_verify_account)

    verify_account_close.setOnClickListener { finish() }

    val userId = intent.getStringExtra("user_id")
    val verificationCode = intent.getStringExtra("token")

    // If either extra is missing, no request is sent and the screen simply shows.
    if (userId != null && verificationCode != null) {
      disposable.add(apiManager.userClient.verifyUser(userId, verificationCode)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe({}, {}))
    }
  }

  override fun onDestroy() {
    disposable.clear()
    super.onDestroy()
  }
}
