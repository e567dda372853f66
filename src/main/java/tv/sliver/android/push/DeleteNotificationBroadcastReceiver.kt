/*
 * Handles the delete intents that NotificationDisplay attaches to posted notifications. A
 * "notification_id" extra means one notification was dismissed: that row is looked up on the io
 * scheduler and handed to NotificationDismissHandler on the main thread. An action means a
 * channel's group summary was dismissed: all stored rows are loaded and passed to
 * GroupDismissHandler, with the action used as the channel id. The two checks are independent, so
 * an intent carrying both an id and an action runs both paths.
 */
package tv.sliver.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.SliverApplication
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.utils.UserPreferences

class DeleteNotificationBroadcastReceiver : BroadcastReceiver() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun onReceive(context: Context, intent: Intent) {

        val application = context.applicationContext as SliverApplication
        // The handlers read userPreferences through this receiver, so injection has to finish
        // before they are subscribed.
        application.appComponent.workerComponent.injectDeleteNotificationBroadcastReceiver(this)

        // Single-notification delete intents carry "notification_id" and no action. Group-summary
        // intents carry only "channel_id" plus the action, so this branch is skipped for them.
        intent.extras?.let { bundle ->
            bundle.getString("notification_id")?.let { notificationId ->
                appDatabase.pushNotificationDao().findById(notificationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(NotificationDismissHandler(context, this, appDatabase, notificationId))
            }
        }

        intent.action?.let { groupId ->
            appDatabase.pushNotificationDao().all
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GroupDismissHandler(groupId, context, this, appDatabase))
        }
    }
}
