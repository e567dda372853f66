/*
 * Describes a gift by image URL, name, tfuel string and enabled flag, all nullable.
 */
package tv.sliver.android.models.chat

internal data class ChatGift(
    val imageUrl: String?,
    val name: String?,
    val tfuel: String?,
    val enabled: Boolean?
)
