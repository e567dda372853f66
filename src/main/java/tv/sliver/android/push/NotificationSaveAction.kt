/*
 * Wraps dao.insert of one notification as an RxJava Action, so show can run the insert through
 * Completable.fromAction on the io scheduler.
 */
package tv.sliver.android.push

import io.reactivex.functions.Action
import tv.sliver.android.database.PushNotificationDao
import tv.sliver.android.models.notifications.PushNotification

internal class NotificationSaveAction(
    private val dao: PushNotificationDao,
    private val notification: PushNotification
) : Action {
    override fun run() {
        dao.insert(notification)
    }
}
