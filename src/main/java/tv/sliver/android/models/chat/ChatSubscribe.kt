/*
 * Chat subscription event: subscriber, optional recipient, sub details, message text and message
 * id.
 */
package tv.sliver.android.models.chat

import tv.sliver.android.models.User
import tv.sliver.android.models.UserSub

data class ChatSubscribe (
    val sub: UserSub,
    val recipient: User?,
    val user: User,
    val text: String,
    val messageId: String)
