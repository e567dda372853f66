package tv.sliver.android.features.channeldetails.giveaway

import androidx.lifecycle.LifecycleOwner
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.models.game.Prize

class GiveawayContract {
    /**
     * Callbacks the screen implements to show a giveaway, a prize, its details or an inventory
     * item, and to open the daily rewards screen.
     */
    interface View {
        fun showGiveaway(data: GiveawayData)
        fun openDailyRewards(newDailyReward: Boolean)
        fun showPrize(prize: Prize)
        fun showPrizeDetails(prize: Prize)
        fun showInventoryItem(inventoryItem: InventoryItem)
    }

    interface UserActions {
        fun setView(view: View)
        fun setStreamerId(streamerId: String)
        fun setLifecycle(lifecycle: LifecycleOwner)
        fun getData()
        fun getCoinEconomy()
        /**
         * The default lives on the interface, so implementations cannot redeclare it, and callers
         * may omit scheduleWorker.
         */
        fun getDailyRewardProgress(scheduleWorker: Boolean = false)
        fun getPrograms()
    }
}
