/*
 * Posts push notifications, and locally built daily-bonus ones, as Android notifications grouped
 * per channel, then logs and stores them. show returns early for channels flagged as removed in
 * preferences. It posts the single notification, first loading a circular thumbnail on the io
 * scheduler when a URL exists, and logs a receive event. It then reads all stored rows, posts or
 * updates the channel's group summary when there are any, and saves the new row. Tapping a
 * notification opens MainActivity, while dismissing one sends a broadcast to
 * DeleteNotificationBroadcastReceiver with the extras it reads.
 */
package tv.sliver.android.push

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import tv.sliver.android.R
import tv.sliver.android.database.AppDatabase
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.models.notifications.PushNotification
import tv.sliver.android.utils.FirebaseHelper
import tv.sliver.android.utils.UserPreferences

@Suppress("DEPRECATION")
object NotificationDisplay {

    /**
     * The request code is the notification id's hash, or else the channel id's hash, or else 0; a
     * hash of 0 counts as unset. PendingIntents are matched by request code and intent, ignoring
     * extras, so distinct codes stop different notifications from reusing one intent's extras.
     */
    private fun createActivityIntent(
        context: Context,
        notificationId: String? = null,
        channelId: String? = null
    ): PendingIntent {

        val bundle = Bundle()

        var code = 0
        notificationId?.let {
            bundle.putString("notification_id", it)
            code = it.hashCode()
        }
        channelId?.let {
            bundle.putString("channel_id", it)
            if (code == 0) {
                code = it.hashCode()
            }
        }

        val intent = Intent(context, MainActivity::class.java).apply { putExtras(bundle) }
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        return PendingIntent.getActivity(
            context,
            code,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
    }

    private fun createBroadcastIntent(
        context: Context,
        notificationId: String? = null,
        channelId: String? = null
    ): PendingIntent {

        val bundle = Bundle()

        var code = 0
        notificationId?.let {
            bundle.putString("notification_id", it)
            code = it.hashCode()
        }
        channelId?.let {
            bundle.putString("channel_id", it)
            if (code == 0) {
                code = it.hashCode()
            }
        }

        // The receiver takes a whole channel's group from the action.
        val intent = Intent(context, DeleteNotificationBroadcastReceiver::class.java).apply {
            putExtras(bundle)
            // Only group-summary intents, which have no notification id, get an action. The action
            // also makes their intent differ from per-notification intents of the same channel.
            if (notificationId == null) action = channelId
        }
        return PendingIntent.getBroadcast(context, code, intent, 0)
    }

    private fun postGroupSummary(
        context: Context,
        prevList: Array<PushNotification>,
        pushNotification: PushNotification,
        manager: NotificationManager
    ) {

        // The new notification has not been saved yet, because show saves it only after this call,
        // so it is appended here. Example: two stored "daily_rewards" rows plus the new one give
        // three inbox lines.
        val groupList = prevList.filter { it.channelId == pushNotification.channelId } + pushNotification

        // At least notify about two notifications
        if (groupList.size >= 2) {
            // The group count is formatted into the string resource, for example 3 for three
            // notifications.
            val title = context.getString(R.string.value_new_messages, groupList.size)

            val style = NotificationCompat.InboxStyle()

            groupList.forEach {
                style.addLine(it.title + " - " + it.body)
            }

            val groupNotification = NotificationCompat.Builder(context, pushNotification.channelId)
                .setSmallIcon(R.drawable.ic_notification_small)
                .setColor(ContextCompat.getColor(context, R.color.mustard))
                .setContentText(title)
                .setStyle(
                    style.setBigContentTitle(title)
                )
                .setGroup(pushNotification.channelId)
                .setGroupSummary(true)
                .setContentIntent(createActivityIntent(context, channelId = pushNotification.channelId))
                .setDeleteIntent(createBroadcastIntent(context, channelId = pushNotification.channelId))
                .setAutoCancel(true)
                .build()

            // Using the channel id's hash as the notification id means each channel has one
            // summary, which is updated in place on every new arrival.
            manager.notify(pushNotification.channelId.hashCode(), groupNotification)
        }
    }

    private fun postSingleNotification(
        context: Context,
        manager: NotificationManager,
        pushNotification: PushNotification,
        bitmap: Bitmap? = null
    ) {
        NotificationCompat.Builder(context, pushNotification.channelId)
            .setSmallIcon(R.drawable.ic_notification_small)
            .setColor(ContextCompat.getColor(context, R.color.mustard))
            .setContentTitle(pushNotification.title)
            .setContentText(pushNotification.body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pushNotification.body))
            .setContentIntent(createActivityIntent(context, pushNotification.id, pushNotification.channelId))
            .setDeleteIntent(createBroadcastIntent(context, pushNotification.id, pushNotification.channelId))
            .setGroup(pushNotification.channelId)
            .setAutoCancel(true)
            .setLargeIcon(bitmap)
            // Time of live in milliseconds
            .setTimeoutAfter(pushNotification.timeToLive * 1000)
            .also {
                manager.notify(pushNotification.id.hashCode(), it.build())
            }
    }

    @SuppressLint("CheckResult")
    fun show(
        context: Context,
        userPreferences: UserPreferences,
        appDatabase: AppDatabase,
        pushNotification: PushNotification
    ) {

        // If channel was removed
        if (userPreferences.getBoolean("channel_removed_" + pushNotification.channelId, false)) {
            // The preference key is built from the channel, for example
            // "channel_removed_daily_rewards". When it is true, nothing is posted, logged or
            // saved.
            return
        }

        val dao = appDatabase.pushNotificationDao()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Post notification with image
        pushNotification.thumbnailUrl?.let {

            // ThumbnailBitmapLoader blocks on Glide, so it runs on io and posting happens on the
            // main thread. This path is asynchronous, so the receive event and the database read
            // below can run before the notification appears.
            io.reactivex.Observable.fromCallable(ThumbnailBitmapLoader(context, pushNotification))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Bitmap> {
                    override fun accept(bitmap: Bitmap?) {
                        postSingleNotification(context, manager, pushNotification, bitmap)
                    }
                })

            // Post notification without image
        } ?: postSingleNotification(context, manager, pushNotification)

        // Logged whether or not an image is still loading.
        FirebaseAnalytics.getInstance(context).logEvent(
            "push_notification_receive",
            FirebaseHelper.buildNotificationBundle(
                userPreferences.getUserId(),
                pushNotification.id,
                pushNotification.channelId
            )
        )

        // Save real notification in the database
        dao.all
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Array<PushNotification>> {
                override fun accept(list: Array<PushNotification>) {

                    // An empty database means there is nothing to group. Otherwise
                    // postGroupSummary filters the list by channel and posts only when at least
                    // two notifications remain.
                    if (list.isNotEmpty()) {
                        postGroupSummary(context, list, pushNotification, manager)
                    }

                    // Saving only after the summary has been built keeps the new row from being
                    // counted twice, because it is already appended in postGroupSummary. The
                    // insert runs on io.
                    Completable.fromAction(NotificationSaveAction(dao, pushNotification))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe()
                }
            })
    }
}
