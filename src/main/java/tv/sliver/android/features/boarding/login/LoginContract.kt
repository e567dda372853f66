/*
 * Declares the login screen's two-sided contract: View lists what the presenter may ask the UI to
 * do, and UserActions lets the presenter receive its view.
 */
package tv.sliver.android.features.boarding.login

import tv.sliver.android.models.RawUser

/**
 * This specifies the contract between the view and the presenter.
 */
class LoginContract {
    interface View {
        fun showProgress(show: Boolean)
        fun navigateToSignUp(rawUser: RawUser)
        fun navigateToPasswordReset()
        fun styleLoginViews()
        fun hideError()
        fun startSteamConnect()
        fun showError(messageRes: Int)
        fun startTwitchConnect()
        fun openMainScreenAfterLogin()
        fun startFacebookLogin()
        fun openMainScreen()
    }

    interface UserActions {
        fun setView(view: View)
    }
}
