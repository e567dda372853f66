package tv.sliver.android.features.boarding.home

import tv.sliver.android.models.RawUser

class BoardingHomeContract {

    interface View {

        fun showUser(user: RawUser)

        fun showLoginForm()

        fun showSignupForm()

        fun showErrorMessage(message: String)

        fun showLoading()

        fun hideLoading()

        fun navigateBack()

        fun showToast(message: String)

        fun setLoginType(type: Int)

        fun showTermsScreen()

    }

    /**
     * The presenter receives its view through setView.
     */
    interface UserActions {

        fun setView(view: View)
    }
}
