/*
 * Pairs the callbacks the presenter drives on the screen with the actions the screen asks of the
 * presenter. The activity implements View, and the presenter implements UserActions.
 */
package tv.sliver.android.features.dailyrewards

import tv.sliver.android.models.DailyRewardsProgress
import tv.sliver.android.models.game.Prize

class DailyRewardsContract {

    interface View {
        fun hideProgress()
        fun showProgress()
        fun showRewards(rewards: List<Prize>, userProgress: DailyRewardsProgress)
        fun openCrate(prize: Prize)
        fun showError()
        fun hideError()
        fun openPrizeDetails(prize: Prize)
    }

    interface UserActions {
        fun setView(view: View)
        fun getDailyRewardsList()
        fun getUserDailyRewardsProgress()
    }
}
