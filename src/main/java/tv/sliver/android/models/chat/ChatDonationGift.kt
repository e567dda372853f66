/*
 * Pairs a chat gift with a nullable sender, recipient and text.
 */
package tv.sliver.android.models.chat

import tv.sliver.android.models.User

internal data class ChatDonationGift(
    val gift: ChatGift,
    val user: User?,
    val recipient: User?,
    val text: String?
)
