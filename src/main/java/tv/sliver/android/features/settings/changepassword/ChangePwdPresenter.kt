/*
 * Validates the change-password form and sends the update through the API client, reporting
 * progress and errors to the bound view. setView must run before any other call, since every
 * callback reaches the lateinit view. Until getUser succeeds, hasPassword stays false, so an empty
 * old password is accepted.
 */
package tv.sliver.android.features.settings.changepassword

import android.text.TextUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.models.ErrorResponse
import tv.sliver.android.models.User
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.UserParser
import tv.sliver.android.utils.UserPreferences

class ChangePwdPresenter @Inject constructor(
    val apiManager: APIManager,
    val userPreferences: UserPreferences
) : ChangePwdContract.UserActions {

  private lateinit var view: ChangePwdContract.View

  /**
   * True only when the loaded user's auth types include User.SLIVER; a null list counts as false.
   */
  private var hasPassword: Boolean = false

  private val disposables = CompositeDisposable()

  fun updatePassword(oldPwd: String, newPwd: String) {
    // Needs a stored user id, asserted with !!. On success the progress is left showing because
    // the screen closes. A false result and a stream error both hide the progress and show the
    // same message.
    disposables.add(
        apiManager.userClient
            .updatePassword(userPreferences.getUserId()!!, UserParser.buildChangePasswordRequest(oldPwd, newPwd))
            .subscribeOn(Schedulers.io())
            .map(UserParser.parseSuccess)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isSuccess ->
              if (isSuccess) {
                view.showSuccessToast()
                view.closeScreen()
              } else {
                view.hideProgress()
                view.showError(R.string.change_pwd_error)
              }
            }, GeneralErrorHandler {
              view.hideProgress()
              view.showError(R.string.change_pwd_error)
            })
    )
  }

  fun submitPasswordChange(oldPwd: String, pwd: String, confirmPwd: String) {
    view.hideError()

    // Checks run in order and only the first failure is shown. For example, a user with a password
    // who leaves the old field empty and enters "abc" sees the missing-old-password error, not the
    // too-short one.
    if (hasPassword && TextUtils.isEmpty(oldPwd)) {
      view.showError(R.string.old_password_missing)
    } else if (pwd.length < 6) {
      view.showError(R.string.register_password_too_short_error)
    } else if (pwd == oldPwd) {
      view.showError(R.string.change_pwd_same_error)
    } else if (pwd != confirmPwd) {
      view.showError(R.string.password_mismatch)
    } else {
      view.showProgress()
      updatePassword(oldPwd, pwd)
    }
  }

  override fun getUser() {
    // Without a stored user id, nothing is requested and no view callback fires.
    userPreferences.getUserId()?.let { userId: String ->
      apiManager.userClient
          .getUser(userId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ user: User ->
            hasPassword = user.authTypes?.contains(User.SLIVER) ?: false
            // A successful load hides the progress but does not call showContent, unlike the
            // failure handler below.
            if (!hasPassword) view.hideOldPasswordField()
            view.hideProgress()
          }, GeneralErrorHandler(ShowErrorHandler()))
    }
  }

  override fun setView(view: ChangePwdContract.View) {
    this.view = view
  }

  // Called when loading the user fails.
  private inner class ShowErrorHandler : Function1<ErrorResponse, Unit> {
    override fun invoke(response: ErrorResponse) {
      handleError(response)
    }

    /**
     * The response is not read; a failure just hides the progress and reveals the content.
     */
    fun handleError(response: ErrorResponse) {
      view.hideProgress()
      view.showContent()
    }
  }
}
