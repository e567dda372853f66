/*
 * A WorkManager job that shows the daily-bonus notification and then schedules itself again a day
 * later, up to a fixed number of times. scheduleWork enqueues it as unique work named
 * "daily_rewards" with REPLACE, so each call supersedes any pending run. The attempt counter lives
 * in UserPreferences: scheduleWork can zero it, and doWork increments it each time it reschedules.
 * doWork must inject its fields before it reads preferences or the database.
 */
package tv.sliver.android.push

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.models.notifications.PushNotification
import tv.sliver.android.utils.UserPreferences

class DailyRewardsWorker(
    val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    @Inject
    lateinit var userPreferences: UserPreferences

    @Inject
    lateinit var appDatabase: AppDatabase

    override fun doWork(): ListenableWorker.Result {
        (context.applicationContext as SliverApplication).appComponent.workerComponent.injectDailyRewardsWorker(this)

        val fakeNotification = PushNotification(
            id = "noId",
            channelId = "daily_rewards",
            title = context.getString(R.string.notification_daily_bonus_title),
            body = context.getString(R.string.notification_daily_bonus_body),
            thumbnailUrl = null
        )

        NotificationDisplay.show(context, userPreferences, appDatabase, fakeNotification)

        // Trace after a reset to 0: the first three runs see 0, 1 and 2, reschedule and store 1, 2
        // and 3; the fourth run sees 3, still shows the notification and stops. A reset therefore
        // leads to at most four notifications.
        var attemptsMade = userPreferences.getInt("daily_rewards_notification_attempts", 0)
        if (attemptsMade < 3) {
            scheduleWork(86400L, resetAttempts = false)
            userPreferences.putInt("daily_rewards_notification_attempts", ++attemptsMade)
        }

        return ListenableWorker.Result.success()
    }

    companion object {

        /**
         * The counter is reset only when resetAttempts is true and preferences is also passed.
         * With the default null preferences, nothing is reset even though resetAttempts defaults
         * to true.
         */
        fun scheduleWork(
            secondsInTheFuture: Long,
            resetAttempts: Boolean = true,
            preferences: UserPreferences? = null
        ) {
            val request = OneTimeWorkRequest.Builder(DailyRewardsWorker::class.java)
                .setInitialDelay(secondsInTheFuture, TimeUnit.SECONDS)
                .build()

            WorkManager.getInstance().enqueueUniqueWork(
                "daily_rewards",
                ExistingWorkPolicy.REPLACE,
                request
            )

            // Reset attempts to retry
            if (resetAttempts && preferences != null) {
                preferences.putInt("daily_rewards_notification_attempts", 0)
            }
        }
    }
}
