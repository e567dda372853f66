/*
 * Renders a system message as a full-width chat row on the component background colour, showing
 * only the message text. setModel may be called again to rebind the same view.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R
import tv.sliver.android.models.chat.ChatMessage
import tv.sliver.android.models.chat.ChatRootObject

class ChatSystemMessageView(context: Context) : FrameLayout(context) {

    private lateinit var chatMessage: ChatMessage

    init {
        // No padding is set here, unlike the other chat rows.
        inflate(context, R.layout.view_chat_system_msg, this)
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        setBackgroundResource(R.color.componentBackground)
    }

    fun setModel(chatRootObject: ChatRootObject<ChatMessage>) {
        chatMessage = chatRootObject.data
        findViewById<TextView>(R.id.systemMessageText).apply {
            text = chatRootObject.data.text
        }
    }
}
