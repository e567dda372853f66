/*
 * Declares both sides only. UserActions holds just setView, so the presenter's other entry points,
 * setUser and submitUsername, are called on the concrete presenter class.
 */
package tv.sliver.android.features.boarding.finishsignup

/**
 * Contract between the last sign-up step (choosing the username) and its presenter; the presenter
 * calls View, and the screen calls UserActions.
 */
class FinishSignupContract {
    interface View {
        fun showUsername(username: String?)

        fun showLoading()

        fun hideLoading()

        fun showError(res: Int)

        fun hideError()

        fun openMainScreen()
    }

    interface UserActions {
        fun setView(view: View)
    }
}
