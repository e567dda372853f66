/*
 * Declares the callbacks a feed message card uses to report taps and like changes for the message
 * it shows.
 */
package tv.sliver.android.features.following.feed.views

import tv.sliver.android.models.InboxMessage

interface FeedMessageListener {
    fun onLikeChanged(model: InboxMessage)
    fun onUserClick(model: InboxMessage)
    fun onCommentsClick(model: InboxMessage)
    fun onImageClick(model: InboxMessage)
}
