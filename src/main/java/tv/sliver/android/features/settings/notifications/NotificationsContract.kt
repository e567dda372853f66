/*
 * Pairs the notifications view, which renders channel configs, with the presenter actions that
 * bind it and load channels.
 */
package tv.sliver.android.features.settings.notifications

import tv.sliver.android.models.notifications.NotificationsChannelConfig

class NotificationsContract {

    interface UserActions {

        fun setView(view: View)

        fun getNotificationChannels()
    }

    interface View {

        fun showChannels(channels: List<NotificationsChannelConfig>)

    }
}
