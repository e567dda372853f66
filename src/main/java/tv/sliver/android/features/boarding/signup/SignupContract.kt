/*
 * Defines the contract between the signup screen and its presenter: view callbacks for loading,
 * errors and navigation.
 */
package tv.sliver.android.features.boarding.signup

import tv.sliver.android.models.RawUser

class SignupContract {
    interface View {
        fun showLoading()

        fun hideLoading()

        fun showError(res: Int)

        fun hideError()

        fun navigateToNextStep(rawUser: RawUser)
    }

    interface UserActions {
        fun setView(view: View)
    }
}
