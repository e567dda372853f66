/*
 * Holds streamer role settings: donation and gift name sets, and Long values keyed by name.
 */
package tv.sliver.android.models.streamerroleconfig

data class StreamerRolesConfig(
    val donations: Set<String>,
    val subSplit: Map<String, Long>,
    val donationGifts: Set<String>
)
