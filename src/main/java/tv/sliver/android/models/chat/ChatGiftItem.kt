package tv.sliver.android.models.chat

import tv.sliver.android.models.game.Prize

/**
 * Used to receive gift(s)
 * */
internal data class ChatGiftItem(
    val text: String,
    val item: Prize
)
