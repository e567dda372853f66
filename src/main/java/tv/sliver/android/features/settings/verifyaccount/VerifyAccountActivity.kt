package tv.sliver.android.features.settings.verifyaccount

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_verify_account.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.network.APIManager

/**
 * Screen opened with a user id and token in its extras; it sends a single verification request and
 * offers only a close button.
 */
class VerifyAccountActivity : AppCompatActivity() {
  @Inject lateinit var apiManager: APIManager

  val disposable = d.a.a0.a()

  companion object

  override fun onCreate(savedInstanceState: Bundle?) {
    // Injection runs before super.onCreate so apiManager, which is lateinit, is set before
    // anything in this method reads it.
    val application = getApplication() as SliverApplication
    application.appComponent.activityComponent
        .injectVerifyAccountActivity(this)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_verify_account)

    verify_account_close.setOnClickListener { finish() }

    val userId = intent.getStringExtra("user_id")
    val verificationCode = intent.getStringExtra("token")

    // Both extras are required; if either is missing, no request is sent.
    if (userId != null && verificationCode != null) {
      disposable.b(apiManager.userClient.verifyUser(userId, verificationCode)
          .o(d.a.h0.a.b())
          .i(d.a.z.b.a.a())
          .k())
    }
  }

  override fun onDestroy() {
    disposable.d()
    super.onDestroy()
  }
}
