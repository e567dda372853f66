/*
 * Pairs the feed screen's view callbacks with the actions its presenter offers; FeedFragment
 * implements View and FeedPresenter implements UserActions.
 */
package tv.sliver.android.features.following.feed

import tv.sliver.android.models.InboxMessage
import tv.sliver.android.models.User

class FeedContract {
    interface View {
        fun setLoading(loading: Boolean)
        fun showInbox(inbox: ArrayList<InboxMessage>)
        fun refreshFeed()
        fun setEmptyStateVisible(visible: Boolean)
        fun openVideo(videoId: String)
        fun openChannel(channelId: String)
        fun openBuySub(channel: User)
        /**
         * textAsset is a string resource id; the fragment resolves it with getString.
         */
        fun showMessage(textAsset: Int)
    }

    interface UserActions {
        fun getData()
        fun getInbox()
        fun setView(view: View)
    }
}
