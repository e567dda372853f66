/*
 * Declares the calls the connect-auth presenter makes on its screen, from showing providers to
 * launching each connect flow. It also declares the presenter's user-loading and view-binding
 * actions.
 */
package tv.sliver.android.features.settings.connectauth

import tv.sliver.android.models.User

class ConnectAuthContract {

  interface View {

    fun requestPassword(serviceName: String)

    fun showAuthProviders(user: User)

    fun startSteamConnect()

    fun startTwitchConnect()

    fun startFacebookLogin()

    fun hideProgress()

    fun showSnackbar(messageRes: Int, length: Int)

    fun initFacebookHelper()
  }

  interface UserActions {

    fun getUser()

    fun setView(view: View)
  }
}
