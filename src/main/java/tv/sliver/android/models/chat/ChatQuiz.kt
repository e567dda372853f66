package tv.sliver.android.models.chat

import tv.sliver.android.models.User
import tv.sliver.android.models.game.Quiz

/**
 * Used to process a sliver quiz from user in the channel chat
 * */
internal data class ChatQuiz(
    val quiz: Quiz,
    val user: User
)
