/*
 * Pairs the presenter's setView hook with the four view callbacks the presenter uses for errors,
 * progress and the reset-success dialog.
 */
package tv.sliver.android.features.boarding.forgotpassword

class ForgotPasswordContract {

    interface UserActions {
        fun setView(view: View)
    }

    interface View {
        fun hideError()
        fun showProgress(show: Boolean)
        fun showError(messageRes: Int)
        fun showResetSuccessDialog()
    }
}
