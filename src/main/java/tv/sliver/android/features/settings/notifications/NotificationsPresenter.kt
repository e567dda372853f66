/*
 * Loads the channel list from a bundled JSON asset and overlays each channel's disabled flag, read
 * from preferences under "channel_removed_" plus the channel id, before handing the list to the
 * view. A toggle flips that flag and stores it again. Calls must run in order: setView, init,
 * getNotificationChannels, then toggles, because each lateinit field is read later.
 */
package tv.sliver.android.features.settings.notifications

import android.app.NotificationManager
import android.content.res.AssetManager
import android.view.View
import com.google.gson.Gson
import javax.inject.Inject
import tv.sliver.android.models.notifications.NotificationConfig
import tv.sliver.android.models.notifications.NotificationsChannelConfig
import tv.sliver.android.push.NotificationsSetup
import tv.sliver.android.utils.UserPreferences

class NotificationsPresenter @Inject constructor(val userPreferences: UserPreferences) : NotificationsContract.UserActions {

    private lateinit var view: NotificationsContract.View


    private lateinit var notificationManager: NotificationManager
    private lateinit var assetManager: AssetManager

    private lateinit var channels: List<NotificationsChannelConfig>

    /**
     * Flips and persists every channel whose id hashCode equals the view id. Example: a channel
     * "live" that is enabled becomes disabled and writes channel_removed_live = true.
     */
    fun onChannelToggled(view: View) {
        channels.forEach {
            if (it.id.hashCode() == view.id) {
                it.disabled = !it.disabled
                userPreferences.putBoolean("channel_removed_" + it.id, it.disabled)
            }
        }
    }

    fun init(notificationManager: NotificationManager, assetManager: AssetManager) {
        this.notificationManager = notificationManager
        this.assetManager = assetManager
    }

    override fun getNotificationChannels() {
        // readAsset is an AssetManager extension from NotificationsSetup, brought into scope by
        // with.
        val json = with(NotificationsSetup) { assetManager.readAsset("json/notifications_config.json") }
        val notificationConfig = Gson().fromJson(json, NotificationConfig::class.java)
        channels = notificationConfig.channels
        channels.forEach {
            // The default false leaves a channel enabled until the user turns it off.
            it.disabled = userPreferences.getBoolean("channel_removed_" + it.id, false)
        }
        view.showChannels(channels)
    }

    override fun setView(view: NotificationsContract.View) {
        this@NotificationsPresenter.view = view
    }
}
