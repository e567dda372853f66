package tv.sliver.android.models.chat

import tv.sliver.android.models.User
import tv.sliver.android.models.game.Raffle

/**
 * Used to process a sliver raffle from user in the channel chat
 * */
internal data class ChatRaffle(
    val raffle: Raffle,
    val user: User
)
