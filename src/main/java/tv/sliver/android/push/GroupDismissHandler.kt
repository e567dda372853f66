/*
 * Consumes every stored notification after a channel's group summary is dismissed. For each row in
 * that channel, it logs a per-notification dismiss event and deletes the row, without observing
 * the delete's result. It then logs one group-dismiss event with the count. The receiver is used
 * only for its injected userPreferences.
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

internal class GroupDismissHandler(
    private val channelId: String,
    private val context: Context,
    private val receiver: DeleteNotificationBroadcastReceiver,
    private val database: AppDatabase
) : Consumer<Array<PushNotification>> {

    override fun accept(notificationList: Array<PushNotification>) {

        // Example: the list holds 5 rows and 3 of them match the channel, so there are three
        // dismiss events, three deletes, and a group event with size 3. If no row matches, the
        // group event is still logged with size 0.
        var size = 0

        for (notification: PushNotification in notificationList) {

            // channelId here is the broadcast's action, which createBroadcastIntent sets to the
            // channel id for group summaries.
            if (notification.channelId == channelId) {

                size++

                FirebaseAnalytics.getInstance(context).logEvent(
                    "push_notification_dismiss",
                    FirebaseHelper.buildNotificationBundle(
                        receiver.userPreferences.getUserId(),
                        notification.id,
                        notification.channelId,
                        true
                    )
                )

                database.pushNotificationDao().deleteDismissedNotification(notification.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe()
            }
        }

        // Group dismissed
        FirebaseAnalytics.getInstance(context).logEvent(
            "push_group_notification_dismiss",
            FirebaseHelper.buildChannelBundle(
                receiver.userPreferences.getUserId(),
                channelId,
                size
            )
        )
    }
}
