/*
 * Holds a nullable text and a nullable user; either may be absent.
 */
package tv.sliver.android.models.chat

import tv.sliver.android.models.User

internal data class ChatFollow(
    val text: String?,
    val user: User?
)
