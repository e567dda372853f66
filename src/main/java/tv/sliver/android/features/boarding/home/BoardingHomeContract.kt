/*
 * Defines the callbacks a boarding home screen offers its presenter, including showing a user,
 * errors, login or signup forms, URLs and the main screen, plus the setView hook that connects
 * them.
 */
package tv.sliver.android.features.boarding.home

import tv.sliver.android.models.RawUser

class BoardingHomeContract {

    interface View {

        fun showUser(user: RawUser)

        fun showUnknownError()

        fun showLoginForm()

        fun showApiUrl(apiUrl: String)

        fun startTwitchConnect()

        fun openMainScreen()

        fun startFacebookLogin()

        fun openUrl(url: String)

        fun setLoginType(type: Int)

        fun showSignupForm()

    }

    interface UserActions {

        fun setView(view: View)
    }
}
