package tv.sliver.android.features.videodetails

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
        fun setPlayerDimensions(expand: Int, expano: Int)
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
    }
}
