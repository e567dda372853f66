/*
 * Wraps one nullable message string, used as ChatMessage.metadata.
 */
package tv.sliver.android.models.chat

data class ChatMetadata(val message: String?)
