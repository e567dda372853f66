package tv.sliver.android.features.channeldetails

import androidx.lifecycle.LifecycleOwner

import tv.sliver.android.models.Video
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.game.Channel

class ChannelDetailsContract {

    interface View {
        fun showRateUsDialog()
        fun showTitle(title: String)
        fun showChannelName(name: String)
        fun showFollowButton()
        fun setListeners()
        fun setSubscribed(isSubbed: Boolean?)
        /**
         * Callers that omit the argument get the chat-disabled player size.
         */
        fun setPlayerSize(chatIsEnabled: Boolean = false)
        fun setChatEnabled(isChatEnabled: Boolean)
        fun setPlayerVideo(video: Video)
        fun clearChat()
        fun setEmotesToUseInChat(emotes: ArrayList<Any>)
        fun setTFuelSharingButton(isAuthenticated: Boolean)
        fun showError(errorResId: String)
        fun showStreamOffline()
        fun showChat()
        fun setupLayout()
        fun setViewerCount(viewerCount: Int)
        fun setProgress(progress: Int, max: Int)
        fun dismissDialog()
        fun showRaid(token: String, raid: ChatRaidChannel)
        fun hideError()
        fun showOffline()
        fun showRefreshing()
        fun setChatroom(chatRoom: Channel)
        fun setChannelInfo(channel: Channel)
    }

    /**
     * These are the presenter's calls; the screen hands over its View and lifecycle owner here.
     */
    interface UserActions {
        fun setView(view: View)
        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
        fun getData()
    }

}
