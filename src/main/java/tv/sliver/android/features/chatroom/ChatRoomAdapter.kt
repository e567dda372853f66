/*
 * Feeds a RecyclerView of chat entries in one of two modes. By default it reads the injected
 * messages list: getItemViewType turns each entry's type string into a view-type number,
 * onCreateViewHolder builds the chat view for that number, and onBindViewHolder binds according to
 * the holder's view class. Once setItems has supplied a room-message list, that list takes over
 * the count, the view type and the binding, and every row becomes a ChatRoomMessageView. The
 * numbers in getItemViewType and onCreateViewHolder must stay paired, because a number or type
 * string missing from either side throws IllegalArgumentException.
 */
package tv.sliver.android.features.chatroom

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.features.chatroom.views.ChatDonationGiftView
import tv.sliver.android.features.chatroom.views.ChatDonationView
import tv.sliver.android.features.chatroom.views.ChatGiftItemView
import tv.sliver.android.features.chatroom.views.ChatMessageView
import tv.sliver.android.features.chatroom.views.ChatQuizView
import tv.sliver.android.features.chatroom.views.ChatRaffleView
import tv.sliver.android.features.chatroom.views.ChatRaffleWinnerView
import tv.sliver.android.features.chatroom.views.ChatSubscribeView
import tv.sliver.android.features.chatroom.views.ChatSystemMessageView
import tv.sliver.android.features.chatroom.views.ChatroomListener
import tv.sliver.android.models.ChatRoomMessage
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.chat.ChatDonationGift
import tv.sliver.android.models.chat.ChatGiftItem
import tv.sliver.android.models.chat.ChatMessage
import tv.sliver.android.models.chat.ChatQuiz
import tv.sliver.android.models.chat.ChatRaffle
import tv.sliver.android.models.chat.ChatRaffleWinner
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.chat.ChatSubscribe
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChatRoomMessageView

/**
 * The messages list is a var so the screen can swap in a whole new list and then call
 * notifyDataSetChanged.
 */
class ChatRoomAdapter @Inject constructor(var messages: List<ChatRootObject<Any>>) :
    RecyclerView.Adapter<ChatRoomAdapter.ViewHolder>() {

    /**
     * Stays null until the screen sets it, and is passed on only when binding ChatMessageView and
     * ChatSubscribeView rows.
     */
    var channel: Channel? = null

    /**
     * Read only when quiz and raffle views are created, so changing it later does not reach views
     * that already exist.
     */
    var giveawayItemListener: ChatroomListener? = null

    /**
     * Has one constructor per chat view class, and each one stores the same object it hands to the
     * superclass, so view is never null for holders built here.
     */
    class ViewHolder :
        RecyclerView.ViewHolder {
        var view: View?

        constructor(view: ChatMessageView) : super(view) {
            this.view = view
        }

        constructor(view: ChatSystemMessageView) : super(view) {
            this.view = view
        }

        constructor(view: ChatDonationView) : super(view) {
            this.view = view
        }

        constructor(view: ChatGiftItemView) : super(view) {
            this.view = view
        }

        constructor(view: ChatDonationGiftView) : super(view) {
            this.view = view
        }

        constructor(view: ChatSubscribeView) : super(view) {
            this.view = view
        }

        constructor(view: ChatQuizView) : super(view) {
            this.view = view
        }

        constructor(view: ChatRaffleView) : super(view) {
            this.view = view
        }

        constructor(view: ChatRaffleWinnerView) : super(view) {
            this.view = view
        }

        constructor(view: ChatRoomMessageView) : super(view) {
            this.view = view
        }
    }

    companion object {}

    /** The older live chat room (ChatRoomView) shows its own messages, view type 10, instead of messages. */
    private var roomMessages: List<ChatRoomMessage>? = null

    /**
     * Does not call any notify method, so the caller must trigger a refresh; the parameter is
     * non-null, so this method cannot switch the adapter back to the messages list.
     */
    fun setItems(items: List<ChatRoomMessage>) {
        roomMessages = items
    }

    /**
     * Each number here must match a value returned by getItemViewType, and any other number
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            1 -> {
                val view = ChatMessageView(parent.context)
                ViewHolder(view)
            }

            2 -> {
                val view = ChatDonationView(parent.context)
                ViewHolder(view)
            }

            3 -> {
                val view = ChatSystemMessageView(parent.context)
                ViewHolder(view)
            }

            4 -> {
                val view = ChatGiftItemView(parent.context)
                ViewHolder(view)
            }

            5 -> {
                val view = ChatDonationGiftView(parent.context)
                ViewHolder(view)
            }

            6 -> {
                val view = ChatSubscribeView(parent.context)
                ViewHolder(view)
            }

            // Quiz and raffle views get the listener at creation time rather than at bind time.
            7 -> {
                val view = ChatQuizView(parent.context)
                view.listener = giveawayItemListener
                ViewHolder(view)
            }

            8 -> {
                val view = ChatRaffleView(parent.context)
                view.listener = giveawayItemListener
                ViewHolder(view)
            }
            9 -> {
                val view = ChatRaffleWinnerView(parent.context)
                ViewHolder(view)
            }
            10 -> ViewHolder(ChatRoomMessageView(parent.context))

            else -> throw IllegalArgumentException("Unknown type: $viewType")
        }
    }

    /**
     * For example, with three room messages and fifty chat messages the count is 3, and an empty
     * room list gives 0 rather than falling back to messages.
     */
    override fun getItemCount(): Int = roomMessages?.size ?: messages.size

    // Maps the message type to the view type created in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type in room-message mode, so the messages list is never
        // read.
        if (roomMessages != null) return 10
        val type = messages[position].type

        // Several strings share one view: "hello_message" maps to 1 like "chat_message", and
        // "follow" maps to 3 like "system_chat_message"; an unknown string throws with the entry
        // and its position in the message.
        return when (type) {
            "chat_message", "hello_message" -> 1
            "donation" -> 2
            "gift_item" -> 4
            "donation_gift" -> 5
            "subscribe" -> 6
            "quiz" -> 7
            "raffle" -> 8
            "system_chat_message", "follow" -> 3
            "raffle_winner" -> 9
            else -> throw IllegalArgumentException(
                "ChatRoomAdapter IllegalArgumentException" +
                    " - ${messages.getOrNull(position)} - $position"
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This cast holds because getItemViewType returns 10 under the same roomMessages check,
        // and the early return skips the chat-message binding.
        roomMessages?.let {
            (holder.view as ChatRoomMessageView).setModel(it[position])
            return
        }
        // A position past the end of messages binds nothing, so the holder keeps whatever it
        // showed before.
        if(position < messages.size) {
            // Dispatch goes by the holder's view class, not by the type string; the generic part
            // of each cast is unchecked at runtime because of type erasure, so only ChatRootObject
            // itself is checked here.
            when (holder.view) {
                is ChatMessageView -> (holder.view as ChatMessageView).bindMessage(
                    messages[position] as ChatRootObject<ChatMessage>,
                    channel
                )
                is ChatDonationView -> (holder.view as ChatDonationView)
                    .setModel(messages[position] as ChatRootObject<TFuelTransaction>)

                is ChatGiftItemView -> (holder.view as ChatGiftItemView)
                    .setModel(messages[position] as ChatRootObject<ChatGiftItem>)

                is ChatDonationGiftView -> (holder.view as ChatDonationGiftView)
                    .setModel(messages[position] as ChatRootObject<ChatDonationGift>)

                is ChatSubscribeView -> (holder.view as ChatSubscribeView)
                    .setModelForChannel(messages[position] as ChatRootObject<ChatSubscribe>, channel)

                is ChatQuizView -> (holder.view as ChatQuizView)
                    .setModel(messages[position] as ChatRootObject<ChatQuiz>)

                is ChatRaffleView -> (holder.view as ChatRaffleView)
                    .setModel(messages[position] as ChatRootObject<ChatRaffle>)

                is ChatRaffleWinnerView -> (holder.view as ChatRaffleWinnerView)
                    .setModel(messages[position] as ChatRootObject<ChatRaffleWinner>)

                is ChatSystemMessageView -> (holder.view as ChatSystemMessageView)
                    .setModel(messages[position] as ChatRootObject<ChatMessage>)
            }
        }
    }

}
