/*
 * Pairs the screen callbacks the presenter drives with the presenter actions the activity
 * triggers, which are loading the user and binding the view.
 */
package tv.sliver.android.features.settings.changepassword

class ChangePwdContract {

  interface View {
    fun showSuccessToast()
    fun hideOldPasswordField()
    fun hideProgress()
    fun showProgress()
    fun hideError()
    fun showContent()
    fun showError(messageRes: Int)
    fun closeScreen()
  }

  interface UserActions {
    fun getUser()
    fun setView(view: View)
  }
}
