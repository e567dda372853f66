/*
 * A broadcast receiver that, whenever it is triggered, shows the daily-bonus notification through
 * NotificationDisplay.show. It first injects its preferences and database through the app's worker
 * component, then builds the notification locally with no thumbnail, so show posts it straight
 * away without loading an image.
 */
package tv.sliver.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.notifications.PushNotification
import tv.sliver.android.utils.UserPreferences

class DailyRewardsNotificationsManager: BroadcastReceiver() {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun onReceive(context: Context, intent: Intent) {

        val application = context.applicationContext as SliverApplication
        application.appComponent.workerComponent.injectDailyRewardsNotificationsManager(this)

        // Every notification built here uses the id "noId", so each one is posted under the same
        // notification id and replaces the previous one in the tray.
        val fakeNotification = PushNotification(
            id = "noId",
            channelId = "daily_rewards",
            title = context.getString(R.string.notification_daily_bonus_title),
            body = context.getString(R.string.notification_daily_bonus_body),
            thumbnailUrl = null
        )

        NotificationDisplay.show(context, userPreferences, appDatabase, fakeNotification)
    }

    companion object
}
