package tv.sliver.android.utils

import android.os.Bundle

/**
 * Helper used for Firebase utility
 **/

object FirebaseHelper{

    /**
     * Creates Bundle
     * @param userId user's id
     * @param channelId channel id
     * @return Bundle
     */
    fun buildChannelBundle(userId: String?, channelId: String, length: Int): Bundle {
        return Bundle().apply {
            putString("channel_id", channelId)
            // A null userId is still written under its key, with a null value.
            putString("user_id", userId)
            putInt("length", length)
        }
    }

    /**
     * Creates Bundle
     * @param userId user's id
     * @param channelId channel id
     * @param notificationId notification id
     * @return Bundle
     */
    fun buildNotificationBundle(
        userId: String?,
        notificationId: String,
        channelId: String?,
        fromGroup: Boolean = false
    ): Bundle {
        return Bundle().apply {
            putString("notification_id", notificationId)
            putString("channel_id", channelId)
            // A null userId or channelId is still written under its key, with a null value.
            putString("user_id", userId)
            putBoolean("from_group", fromGroup)
        }
    }

}
