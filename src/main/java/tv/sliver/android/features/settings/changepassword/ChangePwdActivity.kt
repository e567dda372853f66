/*
 * Shows the change-password form and serves as the view for ChangePwdPresenter, which is injected
 * and bound in onCreate and then asked to load the user. That load decides whether the
 * old-password field stays visible. The submit button passes the three field values to the
 * presenter, which validates them and calls back into the show and hide methods here. Every view
 * method looks its widget up by id, so none may run before setContentView.
 */
package tv.sliver.android.features.settings.changepassword

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import com.google.android.material.textfield.TextInputLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.utils.UIHelpers

class ChangePwdActivity : AppCompatActivity(), ChangePwdContract.View {

  @Inject lateinit var presenter: ChangePwdPresenter

  override fun showSuccessToast() {
    Toast.makeText(this, R.string.change_pwd_success_toast, Toast.LENGTH_SHORT).show()
  }

  override fun hideOldPasswordField() {
    findViewById<TextInputLayout>(R.id.z3).visibility = View.GONE
  }

  override fun hideProgress() {
    findViewById<ProgressBar>(R.id.m4).visibility = View.GONE
  }

  override fun showProgress() {
    findViewById<ProgressBar>(R.id.m4).visibility = View.VISIBLE
  }

  override fun hideError() {
    // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when an
    // error appears or clears.
    findViewById<TextView>(R.id.A1).visibility = View.INVISIBLE
  }

  override fun showContent() {
    findViewById<ConstraintLayout>(R.id.b7).visibility = View.VISIBLE
  }

  override fun showError(messageRes: Int) {
    findViewById<TextView>(R.id.A1).text = resources.getString(messageRes)
    findViewById<TextView>(R.id.A1).visibility = View.VISIBLE
  }

  override fun closeScreen() {
    // Finishing after the transition lets a shared-element return animation from start() play
    // back.
    finishAfterTransition()
  }

  override fun onSupportNavigateUp(): Boolean {
    UIHelpers.hideKeyboard(this)
    ActivityCompat.finishAfterTransition(this)
    return true
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    (application as SliverApplication).appComponent.activityComponent.injectChangePwdActivity(this)

    super.onCreate(savedInstanceState)

    // The view must be bound before getUser below, because the presenter's callbacks reach its
    // lateinit view.
    presenter.setView(this)

    setContentView(R.layout.activity_change_pwd)

    setupToolbar()

    // Keep the keyboard hidden when the screen opens.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

    // Hide keyboard on submission.
    findViewById<TextView>(R.id.Z4).setOnClickListener {
      // Values are read when the button is clicked. An empty old-password field arrives as an
      // empty string, which the presenter accepts unless the loaded user has a password.
      UIHelpers.hideKeyboard(this)
      val oldPwd = findViewById<AppCompatEditText>(R.id.y3).text.toString()
      val pwd = findViewById<AppCompatEditText>(R.id.o3).text.toString()
      val confirmPwd = findViewById<AppCompatEditText>(R.id.w0).text.toString()
      presenter.submitPasswordChange(oldPwd, pwd, confirmPwd)
    }

    findViewById<TextView>(R.id.a7).setOnClickListener {
      // Tapping this repeats the user load that onCreate makes last.
      presenter.getUser()
    }

    // Called after setContentView because the presenter's results change views found by id in this
    // layout.
    presenter.getUser()
  }

  private fun setupToolbar() {
    setSupportActionBar(findViewById(R.id.M6))
    supportActionBar?.apply {
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
      // The action bar title is blanked, and the screen title goes into the separate TextView
      // below.
      setTitle("")
    }
    findViewById<TextView>(R.id.N6).apply {
      setText(R.string.change_pwd_screen_title)
    }
  }

  companion object {

    /**
     * With a view, it runs a shared-element transition keyed by that view's transitionName, and
     * the context must be an Activity or the cast throws. A null context starts nothing.
     */
    fun start(context: Context?, view: View? = null) {
      if (context == null) return
      val intent = Intent(context, ChangePwdActivity::class.java)
      intent.putExtras(Bundle())
      // Both branches cast the context to Activity, so a non-Activity context throws even without
      // a view. Without a view, the scene transition has no shared element.
      if (view != null)
        (context as Activity).startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, Pair.create(view, view.transitionName)).toBundle())
      else
        context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())

    }
  }
}
