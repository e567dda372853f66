/*
 * Raid notice with optional text, a required user and a Long timestamp.
 */
package tv.sliver.android.models.chat

import tv.sliver.android.models.User

data class ChatRaidChannel(val text: String? = null, val user: User, val timestamp: Long)
