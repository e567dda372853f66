package tv.sliver.android.models.chat

import tv.sliver.android.models.User
import tv.sliver.android.models.game.Prize

/**
 * Used to process a raffle winner in the channel chat
 * */
internal data class ChatRaffleWinner(val item: Prize, val user: User, val text: String)
