/*
 * Declares the two sides of the chat screen's view–presenter pair. ChatRoomFragment implements
 * View and calls all six UserActions methods on its presenter.
 */
package tv.sliver.android.features.chatroom

import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.game.Channel

/**
 * Calls the presenter makes on the chat screen, and the calls the screen makes on the presenter.
 */
class ChatRoomContract {

    interface View {

        fun setupRecyclerView()

        fun scrollToPosition(offset: Int)

        fun showMessages(messages: List<ChatRootObject<Any>>)

        fun showRaidChannel(raidChannel: ChatRaidChannel)

        fun setAdapterChannel(channel: Channel)

        fun setHistoryReceived(raidChannel: ChatRaidChannel?)

        fun restoreHiddenViews()

        fun hideProgress()
    }

    interface UserActions {

        fun joinChannel(channel: Channel)

        fun attachView(view: View)

        fun scrollToBottom()

        fun release()

        fun refreshScroll()

        /**
         * The fragment passes the last visible item position here, not a count.
         */
        fun updateAtBottom(visibleItemCount: Int)
    }
}
