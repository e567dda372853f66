package tv.sliver.android.features.main

import android.os.Bundle
import tv.sliver.android.models.User

/**
 * A contract class used for MVP structure setup so that the View and
 * its Presenter can communicate between each other.
 */
class MainContract {
    /**
     * MainActivity implements these screen operations for MainPresenter.
     */
    interface View {
        fun setFollowingBadgeVisible(visible: Boolean)

        fun showUpdateDialog()
        fun setupTopBar()
        fun hideSearch()

        fun openBoarding()
        fun selectFollowingTab()
        fun finishScreen()
        fun showUser(user: User)
        /**
         * The bundle defaults to null, so destinations without arguments can be opened with just
         * an id.
         */
        fun navigateTo(id: Int, bundle: Bundle? = null)
        fun showSearch()
        fun startPushService()
    }

    interface UserActions {
        fun getInbox()
        fun getDailyRewardProgress()
    }
}
