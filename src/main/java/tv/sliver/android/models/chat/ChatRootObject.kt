/*
 * Wraps any chat payload with a string type tag drawn from the companion constants; out variance
 * lets a typed root be read as a supertype root.
 */
package tv.sliver.android.models.chat

class ChatRootObject<out T>(val type: String, val data: T) {
    companion object {
        const val CHAT_MESSAGE = "chat_message"
        const val SYSTEM_CHAT_MESSAGE = "system_chat_message"
        const val HELLO_MESSAGE = "hello_message"
        /**
         * Uses a dotted suffix, unlike the underscore-only tags around it.
         */
        const val DELETE_CHAT_MESSAGE = "chat_message.delete"
        const val RAID_CHANNEL = "raid_channel"
        const val RAFFLE = "raffle"
        const val RAFFLE_WINNER = "raffle_winner"
        const val QUIZ = "quiz"
        const val DONATION_GIFT = "donation_gift"
        const val DONATION = "donation"
        const val SUBSCRIBE = "subscribe"
        const val FOLLOW = "follow"
        const val GIFT_ITEM = "gift_item"

    }
}
