/*
 * Pairs an emote's text code with the URL of its large image.
 */
package tv.sliver.android.models.chat

data class Emote(
    val code: String,
    val largeImageUrl: String
)
