/*
 * Shows a live chat for one video's PubNub channel. setLive subscribes to that channel with
 * presence, fetches its last ten messages and then adds a welcome entry. Incoming messages,
 * history results and presence counts arrive on PubNub callbacks, which post their work through
 * handler before touching the message list or the host listener. messages is the list given to the
 * adapter, and each change is followed by notifyDataSetChanged and a scroll to the newest entry. A
 * submitted comment is published to the same channel, or turned into a login request when the
 * viewer is a guest.
 */
package tv.sliver.android.features.chatroom;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pubnub.api.models.consumer.PNStatus;

import java.util.ArrayList;
import java.util.Collections;

import tv.sliver.android.R;
import tv.sliver.android.models.ChatRoomMessage;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.parser.ChatParser;
import tv.sliver.android.pubnub.PubNubConfig;
import tv.sliver.android.ui.PostCommentView;
import tv.sliver.android.utils.UIHelpers;

public class ChatRoomView extends FrameLayout {

    /**
     * Callbacks to the host. onLoginRequired is called without a null check, so a host that allows
     * guests must set a listener.
     */
    public interface Listener{
        void onLoginRequired();
        void onViewerCountChanged(int viewerCount);
    }

    @BindView(R.id.chatroom_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.post_comment_view)
    PostCommentView postCommentView;

    private boolean isGuest;

    private com.pubnub.api.PubNub pubnub;
    private PubNubListener pubNubListener;

    private ChatRoomAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ArrayList<ChatRoomMessage> messages;
    private Listener listener;

    /**
     * Built on the thread that constructs the view, so the Runnables the PubNub callbacks post to
     * it run on that thread.
     */
    private Handler handler;

    private Video video;
    private User user;

    public ChatRoomView(Context context) {
        super(context);
        // Edit mode skips initialize, which inflates the layout and registers a callback on the
        // PubNub client.
        if (!isInEditMode()) {
            initialize();
        }
    }

    public ChatRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialize();
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Removes the callback added in initialize and leaves the video's channel; if setLive was
     * never called, only the callback is removed.
     */
    public void unsubscribe() {
        pubnub.removeListener(pubNubListener);
        if (video != null)
            pubnub.unsubscribe().channels(Collections.singletonList(video.getId())).execute();
    }

    /**
     * Must be called before any comment is sent, since sendMessage reads the channel id from
     * video.
     */
    public void setLive(Video video) {
        this.video = video;
        subscribe();
        getHistory();
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public void setUser(User user) { this.user = user;}

    private void initialize() {
        inflate(getContext(), R.layout.item_chat_room, this);
        ButterKnife.bind(this);

        postCommentView.setListener(new PostCommentListener());
        postCommentView.setHintText(getContext().getString(R.string.type_a_message));

        pubnub = PubNubConfig.getInstance(getContext()).getPubnub();

        // The callback registered here stays on the client until unsubscribe removes it.
        pubNubListener = new PubNubListener();
        pubnub.addListener(pubNubListener);

        setupRecycler();

        handler = new Handler();
    }

    private void setupRecycler() {
        adapter = new ChatRoomAdapter(new ArrayList<>());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        // The adapter is given this list; the methods below change it in place and then notify the
        // adapter.
        messages = new ArrayList<>();
        adapter.setItems(messages);
    }

    private void subscribe() {
        pubnub.subscribe().channels(Collections.singletonList(video.getId())).withPresence().execute();
    }

    /**
     * Publishes only when a user is set, and the result is ignored. Nothing is added to the list
     * here; a sent message appears only if the subscription delivers it back.
     */
    private void sendMessage(String text) {
        if (user != null) {
            pubnub.publish()
                    .message(ChatParser.createPayload(text, user))
                    .channel(video.getId())
                    .async(new com.pubnub.api.callbacks.PNCallback<com.pubnub.api.models.consumer.PNPublishResult>() {
                        @Override
                        public void onResponse(com.pubnub.api.models.consumer.PNPublishResult result, PNStatus status) {
                        }
                    });
        }
    }

    private void addMessage(ChatRoomMessage message) {
        messages.add(message);
        trimAndScrollToEnd();
    }

    /**
     * Keeps the list bounded: once it passes 200 entries the oldest 50 are dropped, so adding the
     * 201st message leaves 151. Scrolling to size minus one shows the newest entry.
     */
    private void trimAndScrollToEnd() {
        if (messages.size() > 200) {
            messages.subList(0, 50).clear();
        }
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(messages.size() - 1);
    }

    /**
     * Asks for the channel's last ten stored messages. Parsed entries are appended in the order
     * returned, and the welcome message is always added after them, even when result is null.
     */
    private void getHistory() {
        pubnub.history().channel(video.getId()).count(10).async(new com.pubnub.api.callbacks.PNCallback<com.pubnub.api.models.consumer.history.PNHistoryResult>() {
            @Override
            public void onResponse(final com.pubnub.api.models.consumer.history.PNHistoryResult result, PNStatus status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            for (com.pubnub.api.models.consumer.history.PNHistoryItemResult message : result.getMessages()) {
                                // Other events of the channel (no chat message) are dropped, as live.
                                ChatRoomMessage chatMessage = ChatParser.parse(message.getEntry());
                                if (chatMessage != null)
                                    messages.add(chatMessage);
                            }
                        }
                        messages.add(createWelcomeMessage());
                        trimAndScrollToEnd();
                    }
                });
            }
        });
    }

    /**
     * Builds a local entry that is never published to the channel, authored by a user whose name
     * comes from the app's string resources.
     */
    private ChatRoomMessage createWelcomeMessage() {
        User sliverUser = new User();
        sliverUser.setUsername(getResources().getString(R.string.sliver_name));
        sliverUser.setAvatarUrl(getResources().getString(R.string.sliver_name));
        ChatRoomMessage welcomeMessage = new ChatRoomMessage();
        welcomeMessage.setUser(sliverUser);
        welcomeMessage.setText(getContext().getString(R.string.welcome_chat_room));
        return welcomeMessage;
    }

    private class PostCommentListener implements PostCommentView.Listener {
        @Override
        public void onCommentSubmitted(String text, String replyToId) {
            // getContext must be an Activity here or the cast fails; the keyboard is hidden before
            // either branch.
            UIHelpers.hideKeyboard((Activity) getContext());
            if (isGuest) {
                listener.onLoginRequired();
            } else {
                sendMessage(text);
            }
        }

        @Override
        public void onKeyboardHidden() {
        }

        @Override
        public void onKeyboardShown() {
        }
    }

    /**
     * Only message and presence events change this view; status events are examined but lead to no
     * action.
     */
    private class PubNubListener extends com.pubnub.api.callbacks.SubscribeCallback {

        @Override
        public void status(com.pubnub.api.PubNub pubnub, PNStatus status) {
            switch (status.getOperation()) {
                case PNSubscribeOperation:
                case PNUnsubscribeOperation:
                    switch (status.getCategory()) {
                        default:
                            break;
                    }
                case PNHeartbeatOperation:
                    if (status.isError()) {
                    }
                    break;
            }
        }

        @Override
        public void message(final com.pubnub.api.PubNub pubnub, final com.pubnub.api.models.consumer.pubsub.PNMessageResult message) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Parsing runs on the handler's thread, and entries for which ChatParser
                    // returns null are skipped.
                    ChatRoomMessage chatMessage = ChatParser.parse(message.getMessage());
                    if (chatMessage != null)
                        addMessage(chatMessage);
                }
            });
        }

        @Override
        public void presence(com.pubnub.api.PubNub pubnub, final com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult occupancy) {
            // Without a listener, presence events are dropped; with one, the occupancy count from
            // the event is passed on through handler.
            if (listener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onViewerCountChanged(occupancy.getOccupancy());
                    }
                });
            }
        }

        // Signals, objects and message actions are not used by this chat room.
        @Override
        public void signal(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.PNSignalResult signal) {
        }

        @Override
        public void user(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.objects.PNUserResult user) {
        }

        @Override
        public void space(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.objects.PNSpaceResult space) {
        }

        @Override
        public void membership(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.objects.PNMembershipResult membership) {
        }

        @Override
        public void messageAction(com.pubnub.api.PubNub pubnub, com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult messageAction) {
        }
    }
}
