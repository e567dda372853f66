/*
 * The screen callbacks and the presenter binding used by settings logout.
 */
package tv.sliver.android.features.settings

class SettingsContract {
    interface View {
        fun closeActivity()
        fun showLogoutConfirmation()
        fun openBoardingScreen()
    }
    interface UserActions {
        fun setView(view: View)
    }
}
