/*
 * Mutable model for the send-feed header row: the chosen image uri and a one-shot reset flag.
 */
package tv.sliver.android.features.dashboard.feed

import android.net.Uri

data class RecyclerViewSendFeedHeader(var imageUri: Uri? = null, var reset : Boolean = false)
