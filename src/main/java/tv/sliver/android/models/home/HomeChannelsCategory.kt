/*
 * Describes a home channel section by resource ids, with optional ones defaulting to null.
 */
package tv.sliver.android.models.home

data class HomeChannelsCategory(
    val titleRes: Int,
    val logoRes: Int? = null,
    val titleColorRes: Int? = null,
    val logoColorRes: Int? = null
)
