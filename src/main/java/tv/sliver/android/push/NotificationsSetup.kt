/*
 * Builds the app's notification channels from a JSON asset and rebuilds them only when the asset's
 * version changes. On API 26 and above, ensureChannels parses json/notifications_config.json with
 * Gson and compares its version with the one cached in preferences. On a mismatch,
 * recreateChannels deletes every existing channel, creates one high-importance channel per config
 * entry with shared light, vibration and sound settings, and the new version is then cached.
 */
package tv.sliver.android.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.AssetManager
import android.media.AudioAttributes
import android.net.Uri
import android.os.Build
import com.google.gson.Gson
import tv.sliver.android.R
import tv.sliver.android.models.notifications.NotificationConfig
import tv.sliver.android.models.notifications.NotificationsChannelConfig
import tv.sliver.android.utils.UserPreferences

object NotificationsSetup {

    private fun createChannel(
        context: Context,
        id: String,
        name: String,
        importance: Int
    ): NotificationChannel {
        // NotificationChannel exists only from API 26, which ensureChannels checks before it gets
        // here.
        return NotificationChannel(id, name, importance).apply {
            enableLights(true)
            enableVibration(true)
            lightColor = context.getColor(R.color.mustard)
            // The values alternate between off and on durations in milliseconds: no delay, vibrate
            // 200, pause 100, vibrate 100.
            vibrationPattern = longArrayOf(0, 200, 100, 100)
            // The sound is the app's raw pop_bonus resource, addressed through an android.resource
            // URI built from the package name and resource id.
            setSound(
                Uri.parse("android.resource://" + context.packageName + "/" + R.raw.pop_bonus),
                AudioAttributes.Builder().build()
            )
        }
    }

    /*
     * If we need to add new channel we should increase the version of the configuration
     * (json/notifications_config.json) to recreate channels from scratch and save it in the user preferences.
     */
    fun ensureChannels(context: Context, userPreferences: UserPreferences) {

        // On older versions there are no channels, so nothing is created or cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val config = context.assets
                .readAsset("json/notifications_config.json")
                .let {
                    // Gson maps the JSON text onto NotificationConfig, supplying version and
                    // channels.
                    Gson().fromJson(it, NotificationConfig::class.java)
                }

            // If config was changed
            if (userPreferences.getInt("notif_channels_version_2") != config.version) {
                // Example: a cached 1 and an asset version of 2 trigger a rebuild and then store
                // 2. A matching version does nothing.
                recreateChannels(context, config.channels)
                // Caching current channels configuration revision
                userPreferences.putInt("notif_channels_version_2", config.version)
            }
        }
    }

    /**
     * Deleting first means channels dropped from the config disappear. Every channel is created
     * with IMPORTANCE_HIGH regardless of its config entry.
     */
    fun recreateChannels(context: Context, channels: List<NotificationsChannelConfig>) {

        val manager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager

        // Remove previous ones
        manager.notificationChannels.forEach { channel ->
            manager.deleteNotificationChannel(channel.id)
        }

        // Creating new channels
        channels.forEach { channelConfig ->
            manager.createNotificationChannel(
                createChannel(
                    context,
                    channelConfig.id,
                    channelConfig.name,
                    NotificationManager.IMPORTANCE_HIGH
                )
            )
        }
    }

    /**
     * Reads the whole asset as text, and use closes the reader even if reading throws.
     */
    fun AssetManager.readAsset(fileName: String) =
        open(fileName).bufferedReader().use { it.readText() }
}
