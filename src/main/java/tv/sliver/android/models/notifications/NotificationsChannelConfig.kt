/*
 * Names a notification channel by id, with a mutable disabled flag.
 */
package tv.sliver.android.models.notifications

class NotificationsChannelConfig(val id: String, val name: String) {
    var disabled: Boolean = false
}
