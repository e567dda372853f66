/*
 * Describes one inbox entry with its sender, counts, flags, and optional video, prize, user or
 * channel. likesCount, liked, read and those attachments are mutable.
 */
package tv.sliver.android.models

import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.game.Prize

data class InboxMessage(
    val id: String,
    val message: String,
    val type: String,
    val source: User?,
    val timestamp: Long,
    val onlySubs: Boolean,
    val imageUrl: String?,
    val unauthorized: Boolean,
    val viewsCount: Int,
    var likesCount: Int,
    var liked: Boolean,
    var read: Boolean?,
    var video: Video ?= null,
    var prize: Prize ?= null,
    var user: User ?= null,
    val channel: Channel ?= null,
    val commentsCount: Int = 0
) {
    /**
     * Each constant carries a lowercase label. The type field is a plain String and is not linked
     * to these constants here.
     */
    enum class TYPE(val label: String) {
        CHANNEL_MESSAGE("channel_message"),
        RESUBSCRIBE("resubscribe"),
        UPLOAD("upload"),
        EXPIRING_SUB("expiring_sub"),
        SYSTEM("system"),
        LIVE("live")
    }
}
