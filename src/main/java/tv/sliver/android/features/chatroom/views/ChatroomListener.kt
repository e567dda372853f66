/*
 * Callbacks chat row views use to report close clicks and raid-channel events.
 */
package tv.sliver.android.features.chatroom.views

import tv.sliver.android.models.chat.ChatRaidChannel

interface ChatroomListener {
    fun onCloseClick()
    fun onRaidChannelOpened(raidChannel: ChatRaidChannel)
    fun showChatRaid(raidChannel: ChatRaidChannel?)
}
