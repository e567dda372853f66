/*
 * Wraps a single message id string as an immutable value with data-class equality.
 */
package tv.sliver.android.models.chat

internal data class ChatDeleteMessage(val messageId: String)
