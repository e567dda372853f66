/*
 * Runs on the main thread with the row that DeleteNotificationBroadcastReceiver looked up on the
 * io scheduler. Nothing happens if the lookup emits no row. The delete is subscribed without a
 * result or error consumer.
 */
package tv.sliver.android.push

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.notifications.PushNotification
import tv.sliver.android.utils.FirebaseHelper

/**
 * Receives the stored notification found for a dismissed id. It logs the dismissal and runs
 * deleteDismissedNotification for that id.
 */
internal class NotificationDismissHandler(
    private val context: Context,
    private val receiver: DeleteNotificationBroadcastReceiver,
    private val database: AppDatabase,
    private val notificationId: String
) : Consumer<PushNotification> {

    override fun accept(notification: PushNotification) {

        // This call passes three arguments, whereas GroupDismissHandler passes an extra true for
        // rows removed as part of a group.
        FirebaseAnalytics.getInstance(context).logEvent(
            "push_notification_dismiss",
            FirebaseHelper.buildNotificationBundle(
                receiver.userPreferences.getUserId(),
                notification.id,
                notification.channelId
            )
        )

        // Deletes by the id taken from the intent, which is the same id the lookup was run with.
        database.pushNotificationDao().deleteDismissedNotification(notificationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }
}
