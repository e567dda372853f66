package tv.sliver.android.features.videodetails

import androidx.recyclerview.widget.LinearLayoutManager
import tv.sliver.android.models.User
import tv.sliver.android.models.Video

/**
 * Holds no members of its own and only namespaces the View and UserActions interfaces.
 */
class VideoDetailsContract {
    interface View{
        fun showMessage(message: String)
        fun setLoadingVisible(show: Boolean)
        fun showLoading()
        fun showContent()
        fun showSnackbarMessage(messageRes: Int, duration: Int)
        fun showEmpty()
        fun setSubscribeEnabled(enabled: Boolean)
        fun showComments()
        fun showDetails(data: VideoDetailsData)
        fun showUploader(user: User)
        fun showCounter(s: String, views: Int)
        fun showUserProfile(user: User)
        fun showDescription(desc: String)
        fun setPlayerSize(toMinimize: Boolean)
        fun setPlayerVideo(data: Video)
        fun hideLoading()
        fun hideContent()

        fun setFollowEnabled(enabled: Boolean)
        fun setLikingEnabled(enabled: Boolean)
    }
    interface UserActions{
        fun setView(mview: View)
        fun setInfos(ytId: String)
        fun getData()
        fun getVideo()
        /**
         * Defaulting to null lets callers omit the argument; overriding implementations cannot
         * redeclare this default.
         */
        fun getComments(s: String? = null)
        fun loadLikeState(videoId: String)
        fun loadChannel(channelId: String)
        fun loadFollowCount(channelId: String)
        fun loadFollowState(channelId: String)
        fun loadSubscription(channelId: String)
        fun toggleLike()
        fun toggleFollow(channelId: String)
        fun clearDisposables()
        fun loadMoreComments(layoutManager: LinearLayoutManager)
        fun onViewDetached()
        fun onLikeClicked()
        fun postComment(content: String)
        fun showLoading()
        fun onHideLoading()
        fun openChannelById()
        fun openUser()
        fun followChannel()
        fun onPlayerModeChanged(mode: Int)
        fun showChannelShare()
        fun showUserCard()
        fun togglePlayerSize()
    }
}
