/*
 * Chat message with a required user and messageId; emotesMap is a var, so bitmaps can be assigned
 * after construction.
 */
package tv.sliver.android.models.chat

import android.graphics.Bitmap
import java.util.HashMap
import tv.sliver.android.models.User

data class ChatMessage(
    val text: String? = null,
    val metadata: ChatMetadata? = null,
    val user: User,
    val messageId: String,
    val emotes: List<Emote>?,
    var emotesMap: HashMap<String, Bitmap>?
)
