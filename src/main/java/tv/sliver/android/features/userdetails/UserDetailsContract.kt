/*
 * Declares the two interfaces for the user details screen. UserActions lists the presenter calls
 * for loading the user, channel, badges, likes and transactions, and for following and donating.
 * View lists what the presenter can ask the screen to show.
 */
package tv.sliver.android.features.userdetails

import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel

class UserDetailsContract {
    interface UserActions {
        fun setView(view: View)
        fun getData()
        fun getUser()
        fun getChannel()
        fun setInfos(message: String)
        fun getBadges()
        fun getErc721Badges()
        fun getLikes()
        fun getThetaTransactions()
        fun openDonate()
        fun toggleFollow()
        /**
         * Part of the contract so the screen can stop the presenter's pending work when it goes
         * away.
         */
        fun dispose()
        fun followChannel()
        fun sendChannelAction()
        fun sendVerificationEmail()
    }

    interface View {
        fun setCurrentUser(currentUser: Boolean)
        fun hideProgress()
        fun showProgress()
        fun openDonate(user: User)
        fun showError()
        fun showMessage(messageRes: Int, duration: Int)
        fun hideError()
        /**
         * The list is typed Any, so it can hold items of more than one type in one list.
         */
        fun showTransactions(data: ArrayList<Any>)
        fun showChannel(channel: Channel)
    }

}
