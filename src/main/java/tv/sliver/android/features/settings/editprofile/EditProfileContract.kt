/*
 * Declares the edit profile screen's two sides: the presenter drives View, and UserActions only
 * lets the screen register itself with it.
 */
package tv.sliver.android.features.settings.editprofile

import tv.sliver.android.models.User

class EditProfileContract {

    /**
     * Implemented by EditProfileFragment. In showMessage, messageRes is a string resource id.
     */
    interface View {
        fun setUserInfos(user: User)
        fun showProfileMenu()
        fun openCamera()
        fun openCropper()
        fun showProgress()
        fun hideProgress()
        fun showMessage(messageRes: Int, duration: Int)
    }

    interface UserActions {
        fun setView(view: View)
    }
}
