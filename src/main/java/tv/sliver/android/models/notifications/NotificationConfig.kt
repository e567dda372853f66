/*
 * Lists notification channel configs under a version number.
 */
package tv.sliver.android.models.notifications

class NotificationConfig(val version: Int, val channels: List<NotificationsChannelConfig>)
