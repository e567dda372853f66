/*
 * Groups the two interfaces of a view and presenter pair for the channel details screen. View
 * lists the UI operations the screen offers, from player sizing and fullscreen to chat, giveaway,
 * raid and TFuel display. UserActions receives that View through setView and a LifecycleOwner
 * through setLifecycleOwner, and starts loading through getData.
 */
package tv.sliver.android.features.channeldetails

import androidx.lifecycle.LifecycleOwner

import tv.sliver.android.models.Video
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.game.Channel

class ChannelDetailsContract {

    interface View {
        fun showRateUsDialog()
        fun showGiveaway(channelId: String)
        fun openChannel(channelId: String)
        fun showFollowButton()
        fun setListeners()
        fun showTFuelEarnings(tfuelEnabled: Boolean?)
        /**
         * Callers may omit chatIsEnabled, which then is false. Implementations inherit this
         * default, because Kotlin overrides cannot declare their own.
         */
        fun setPlayerSize(chatIsEnabled: Boolean = false)
        fun setFullScreen(fullScreen: Boolean)
        fun setPlayerVideo(video: Video)
        fun restoreSensorOrientationLater()
        fun setEmotesToUseInChat(emotes: ArrayList<Any>)
        fun setTFuelSharingButton(isAuthenticated: Boolean)
        fun openChannelVideos(channelId: String)
        fun hideTFuelEarnings()
        fun showRestrictedNotice()
        fun setupLayout()
        fun showToast(messageRes: Int)
        fun showMessage(messageRes: Int, duration: Int)
        fun dismissDialog()
        fun showRaid(token: String, raid: ChatRaidChannel)
        fun hideChatButton()
        fun showChatButton()
        fun hideGiveaway()
        fun setChatroom(chatRoom: Channel)
        fun setChannelInfo(channel: Channel)
    }

    interface UserActions {
        fun setView(view: View)
        fun setLifecycleOwner(lifecycleOwner: LifecycleOwner)
        fun getData()
    }

}
