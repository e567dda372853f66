/*
 * An unscoped provider giving each injection a new ChatRoomAdapter over an empty list whose
 * element type is fixed to ChatRootObject<Any>.
 */
package tv.sliver.android.dagger.modules

import dagger.Module
import dagger.Provides
import java.util.Collections
import tv.sliver.android.features.chatroom.ChatRoomAdapter
import tv.sliver.android.models.chat.ChatRootObject

@Module
class ChatroomModule {

    @Provides
    fun provideChatRoomAdapter() = ChatRoomAdapter(Collections.emptyList<ChatRootObject<Any>>())
}
