/*
 * Declares the contract between the video details screen and its presenter. View lists the display
 * calls the presenter can make, and UserActions lists the calls the screen makes into the
 * presenter. The screen's results come back through View methods such as showDetails,
 * setPlayerVideo and showError.
 */
package tv.sliver.android.features.videodetails

import androidx.recyclerview.widget.LinearLayoutManager
import tv.sliver.android.models.User
import tv.sliver.android.models.Video

class VideoDetailsContract {
    /**
     * Operations that update the screen; showDetails takes the whole VideoDetailsData bundle at
     * once.
     */
    interface View{
        fun openChannel(streamerId: String)
        fun setCommentInputVisible(show: Boolean)
        fun hideLoading()
        fun showLoading()
        fun showSnackbarMessage(messageRes: Int, duration: Int)
        fun showError()
        fun setCommentButtonVisible(visible: Boolean)
        fun hideError()
        fun showDetails(data: VideoDetailsData)
        fun openBuySub(user: User)
        fun showMessage(message: String, duration: Int)
        fun openDonate(user: User)
        fun openChannelVideos(streamerId: String)
        fun setPlayerSize(toMinimize: Boolean)
        fun setPlayerVideo(data: Video)
        fun restoreSensorOrientationLater()
        fun refreshList()

        fun setDimOverlayVisible(visible: Boolean)
        fun setFullScreen(fullScreen: Boolean)
    }
    /**
     * Requests into the presenter; setView takes the View it reports back to.
     */
    interface UserActions{
        fun setView(mview: View)
        fun setInfos(ytId: String)
        fun getData()
        fun getVideo()
        /**
         * The parameter defaults to null, so callers may call getComments with no argument.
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
        fun openCommentInput()
        fun closeCommentInput()
        /**
         * Overloads the same name in View, which instead takes a streamerId.
         */
        fun openChannelVideos()
        fun openBuySub()
        fun followChannel()
        fun onPlayerModeChanged(mode: Int)
        fun openChannel()
        fun openDonate()
        fun togglePlayerSize()
    }
}
