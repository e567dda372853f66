package tv.sliver.android.features.chatroom

import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.game.Channel

/**
 * Calls the presenter makes on the chat screen. UserActions declares no members.
 */
class ChatRoomContract {

    interface View {

        fun setupRecyclerView()

        fun scrollToPosition(offset: Int)

        fun showMessages(messages: List<ChatRootObject<Any>>)

        fun showRaidChannel(raidChannel: ChatRaidChannel)

        fun setAdapterChannel(channel: Channel)

        fun setHistoryReceived(raidChannel: ChatRaidChannel?)

        fun openChannelDetails()

        fun hideProgress()
    }

    interface UserActions
}
