/*
 * Defines the subcomponent, marked @ActivityScope, that fills @Inject fields outside activities.
 * It covers the delete-notification broadcast receiver, the daily rewards notifications manager
 * and the daily rewards worker. Each of those must call its method before using injected fields.
 */
package tv.sliver.android.dagger.components

import dagger.Subcomponent
import tv.sliver.android.push.DailyRewardsNotificationsManager
import tv.sliver.android.push.DailyRewardsWorker
import tv.sliver.android.push.DeleteNotificationBroadcastReceiver

@ActivityScope
@Subcomponent
interface WorkerComponent {

    fun injectDeleteNotificationBroadcastReceiver(deleteBroadcastReceiver: DeleteNotificationBroadcastReceiver)

    fun injectDailyRewardsNotificationsManager(notificationsManager: DailyRewardsNotificationsManager)

    fun injectDailyRewardsWorker(worker: DailyRewardsWorker)
}
