/*
 * Keeps a chat room's message list in step with a PubNub channel named "chat." plus the joined
 * channel's userId. joinChannel moves the subscription to the new channel and loads up to 100
 * history entries, which are parsed on an io thread. Live messages arrive through MessageListener,
 * and both paths end in refreshView, which trims the list and hands a copy to the view on the main
 * thread. messagesLock guards changes to the shared list, which is touched from PubNub callback,
 * io and main threads. attachView must run before joinChannel, because view is lateinit and used
 * there, and release detaches the listener and disposes pending work.
 */
package tv.sliver.android.features.chatroom

import android.content.Context
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNHistoryResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult
import com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult
import com.pubnub.api.models.consumer.pubsub.objects.PNUserResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.chat.ChatDeleteMessage
import tv.sliver.android.models.chat.ChatMessage
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.network.PubNubConfig
import tv.sliver.android.parser.ChatParser

class ChatRoomPresenter @Inject constructor(pubnubConfig: PubNubConfig, val context: Context) : ChatRoomContract.UserActions {
    companion object {
        const val MAX_COUNT = 8
    }

    private lateinit var view: ChatRoomContract.View
    private lateinit var channel: Channel
    /**
     * Set only while loading history; when the history holds several raid_channel entries, the
     * last one parsed wins.
     */
    private var raidChannel: ChatRaidChannel? = null
    private val pubnub: PubNub
    val disposable = CompositeDisposable()
    /**
     * A var because refreshView replaces it with a trimmed copy; changes to its contents are made
     * under messagesLock.
     */
    private var messages: ArrayList<ChatRootObject<Any>> = ArrayList()
    private val messagesLock = Any()
    private val listener = MessageListener()
    /**
     * Drives auto-scroll in refreshView and is recomputed by updateAtBottom.
     */
    private var atBottom: Boolean = true

    /**
     * Registered with PubNub in init and removed in release.
     */
    inner class MessageListener: SubscribeCallback() {
        override fun status(pubNub: PubNub, status: PNStatus) {

        }

        override fun message(pubNub: PubNub, pnMessageResult: PNMessageResult) {
            // A null result means the payload did not parse, and it is dropped.
            val chatMessage = ChatParser.parseChatMessage(pnMessageResult.message, pnMessageResult.timetoken, context)
            if (chatMessage != null) {
                if (chatMessage.type == "chat_message.delete") {
                    // A delete event adds nothing itself; it only removes the chat message whose
                    // id it carries.
                    removeMessage((chatMessage.data as ChatDeleteMessage).messageId)
                } else if (chatMessage.type == "raid_channel") {
                    // Raid notices go straight to the view on the main thread and are not stored
                    // in the message list.
                    disposable.add(Observable.just(chatMessage)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                view.showRaidChannel(chatMessage.data as ChatRaidChannel)
                            }))
                } else {
                    synchronized(messagesLock) { messages.add(chatMessage) }
                    refreshView()
                }
            }
        }

        override fun presence(pubNub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {

        }

        override fun signal(pubNub: PubNub, pnSignalResult: PNSignalResult) {}
        override fun user(pubNub: PubNub, pnUserResult: PNUserResult) {}
        override fun space(pubNub: PubNub, pnSpaceResult: PNSpaceResult) {}
        override fun membership(pubNub: PubNub, pnMembershipResult: PNMembershipResult) {}
        override fun messageAction(pubNub: PubNub, pnMessageActionResult: PNMessageActionResult) {}
    }


    /**
     * The listener is attached at construction, so from then on it receives messages for whatever
     * channel is subscribed.
     */
    init {
        this.pubnub = pubnubConfig.pubnub
        pubnub.addListener(listener)
    }

    private fun removeMessage(messageId: String) {
        synchronized(messagesLock) {
            // Only entries typed "chat_message" are cast to ChatMessage, so entries of other types
            // are never matched.
            for (message in messages) {
                if (message.type != null && message.type == "chat_message") {
                    val chatMessage = message.data as ChatMessage
                    if (chatMessage.messageId == messageId) {
                        // Removing while iterating is only sound because the loop breaks right
                        // after, so at most one entry, the first match, is removed.
                        messages.remove(message)
                        break
                    }
                }
            }
            // Called inside the lock, but it only schedules work, and the list is read later under
            // the same lock on the main thread.
            refreshView()
        }
    }

    private fun loadHistory(channelName: String) {
        // Timetokens are requested because the parser takes each entry's timetoken.
        pubnub.history().channel(channelName).count(100).includeTimetoken(true).async(object: PNCallback<PNHistoryResult> {
            override fun onResponse(result: PNHistoryResult?, status: PNStatus) {
                // Cleared before checking the result, so an empty or failed fetch still drops the
                // previous channel's messages.
                synchronized(messagesLock) { messages.clear() }

                if (result?.messages != null && result.messages.size > 0) {
                    disposable.add(Observable.just(result)
                            .subscribeOn(Schedulers.io())
                            .map {
                                for (message in result.messages) {
                                    val chatMessage = ChatParser.parseChatMessage(message.entry, message.timetoken, context)
                                    if (chatMessage != null) {
                                        if (chatMessage.type == "chat_message.delete") {
                                            // Delete events in history are skipped, so they add
                                            // nothing to the list.
                                            continue
                                        } else if (chatMessage.type == "raid_channel") {
                                            raidChannel = chatMessage.data as ChatRaidChannel
                                        } else {
                                            synchronized(messagesLock) { messages.add(chatMessage) }
                                        }
                                    }
                                }
                            }
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The list is pushed to the view before setHistoryReceived runs,
                                // and only then is the progress indicator hidden.
                                refreshView()
                                view.setHistoryReceived(raidChannel)
                                view.hideProgress()
                                view.restoreHiddenViews()
                            }, GeneralErrorHandler {
                                // errors while loading the history are ignored
                            }))
                } else {
                    // PubNub answers on its own thread; the view is touched on the main thread
                    AndroidSchedulers.mainThread().scheduleDirect {
                        view.hideProgress()
                        view.restoreHiddenViews()
                    }
                }
            }

        })
    }

    private fun refreshView() {
        // The emitted value goes unused; the subscriber reads the messages field under the lock,
        // so it sees any replacement made in the meantime.
        disposable.add(Observable.just(messages)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    synchronized(messagesLock) {
                        // keep the list bounded: drop the oldest 50 entries once it grows past 200
                        if (messages.count() > 200) {
                            val newList = ArrayList<ChatRootObject<Any>>()
                            newList.addAll(messages)
                            // For example, 201 entries become 151, the 50 oldest gone.
                            newList.subList(0, 50).clear()
                            messages = newList
                        }
                        // The view gets a copy, so later changes to messages cannot alter a list
                        // it already holds.
                        view.showMessages(ArrayList(messages))
                        if (atBottom) {
                            // Scrolls to the last index; for example, 151 entries scroll to
                            // position 150.
                            view.scrollToPosition(messages.count() - 1)
                        }
                    }
                }))
    }

    private fun subscribeToChannel() {
        // Uses the same channel name that loadHistory and unsubscribeFromChannel build.
        pubnub.subscribe().channels(listOf("chat.${channel.userId}")).withPresence().execute()
    }

    private fun unsubscribeFromChannel(channel: Channel?) {
        if (channel != null) {
            pubnub.unsubscribe().channels(listOf("chat.${channel.userId}")).execute()
        }
    }

    override fun joinChannel(channel: Channel) {
        // The isInitialized check covers the first join, when no earlier channel exists to leave.
        unsubscribeFromChannel(if (this::channel.isInitialized) this.channel else null)

        this.channel = channel

        subscribeToChannel()

        // History is fetched after subscribing, and its callback clears the list before
        // repopulating it.
        loadHistory("chat.${channel.userId}")

        // The view receives the channel last, after the subscribe and history requests have been
        // issued.
        view.setAdapterChannel(channel)
    }

    override fun attachView(view: ChatRoomContract.View) {
        this.view = view
        view.setupRecyclerView()
    }

    override fun scrollToBottom() {
        view.scrollToPosition(messages.count() - 1)
    }

    override fun release() {
        pubnub.removeListener(listener)
        unsubscribeFromChannel(channel)
        disposable.dispose()
    }

    override fun refreshScroll() {
        view.scrollToPosition(messages.count() - 1)
    }

    override fun updateAtBottom(visibleItemCount: Int) {
        // True only when the count passed in equals the last index; for example, with 10 messages
        // a value of 9 turns auto-scroll on and 8 turns it off.
        atBottom = visibleItemCount == messages.count() - 1
    }
}
