/*
 * Shows one live and switches its layout by the live's status: a thumbnail with a details list, a
 * VR player with chat, or a thumbnail with chat. onActivityCreated builds the presenter and
 * requests the video, and the results come back through the LiveDetailsContract.View methods. The
 * first updateLive does the one-time setup: it builds the recycler, loads the author and the
 * current user, and asks for related lives. Later updateLive calls only merge the new data and
 * react to a status change. The list rows live in detailItems, which buildDetailItems seeds and
 * setRelatedLives extends. Guests get a signup dialog instead of like and subscribe requests, and
 * the player and chat follow the fragment lifecycle.
 */
package tv.sliver.android.features.livedetails;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import tv.sliver.android.ParentFragment;
import tv.sliver.android.R;
import tv.sliver.android.features.chatroom.ChatRoomView;
import tv.sliver.android.features.profile.ProfileActivity;
import tv.sliver.android.features.searchresults.SearchResultsActivity;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.features.videodetails.VideosDetailsRecyclerAdapter;
import tv.sliver.android.features.vrplayer.GoogleVRPlayerView;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.models.Game;
import tv.sliver.android.models.LiveCategory;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.ui.AccountRequiredView;
import tv.sliver.android.ui.ChatButtonView;
import tv.sliver.android.ui.LiveThumbnailView;
import tv.sliver.android.ui.LiveView;
import tv.sliver.android.ui.MoreButtonView;
import tv.sliver.android.ui.VideoActionsBarView;
import tv.sliver.android.ui.VideoAuthorView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemChatButton;
import tv.sliver.android.ui.recyclermodels.RecyclerItemLiveInline;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInfos;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInline;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

public class LiveDetailsFragment extends ParentFragment
    implements SwipeRefreshLayout.OnRefreshListener, LiveDetailsContract.View {
    /**
     * One key serves both the activity's launch extras and this fragment's saved state for the
     * video id.
     */
    static final String ARGUMENT_VIDEO = "argument_video";

    /**
     * Set by newInstance or restored from saved state; onViewCreated refuses to continue without
     * it.
     */
    private String videoId;
    /**
     * Null until the first updateLive. That first call runs the one-time setup, and network
     * recovery checks for null to choose between reloading the data and retrying playback.
     */
    private Video live;

    private VideosDetailsRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Points to the same list as detailItems once setupRecycler has run.
     */
    private ArrayList<Object> items;

    /**
     * True when no user id is stored. It is computed once in onViewCreated and not re-read later,
     * so signing in elsewhere does not change it for this fragment.
     */
    private boolean isGuest;

    private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanelApi;

    @BindView(R.id.header_container)
    View headerContainer;

    @BindView(R.id.google_vr_player_view)
    GoogleVRPlayerView vrPlayerView;

    @BindView(R.id.live_thumbnail)
    LiveThumbnailView liveThumbnailView;

    @BindView(R.id.live_actions)
    VideoActionsBarView videoActionsBarView;

    @BindView(R.id.details_container)
    RelativeLayout detailsContainer;

    @BindView(R.id.details_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.chatroom_view)
    ChatRoomView chatRoomView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.keyboard_open_overlay)
    View keyboardOpenOverlay;

    /**
     * Starts true so that a pull to refresh before the first load finishes is ignored; updateLive
     * and a type 0 network error clear it.
     */
    private boolean loading = true;
    private ArrayList<Object> relatedLives;
    /**
     * Created by buildDetailItems. setRelatedLives appends to it, and the adapter sees the changes
     * after notifyDataSetChanged.
     */
    private ArrayList<Object> detailItems;

    private LiveDetailsPresenter presenter;

    /**
     * The id is kept only in a field, not in fragment arguments, so after recreation it comes back
     * only from the bundle written in onSaveInstanceState.
     */
    public static LiveDetailsFragment newInstance(String id) {
        LiveDetailsFragment fragment = new LiveDetailsFragment();
        fragment.videoId = id;
        return fragment;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onViewCreated has already run by now and restored videoId, so loadVideo and recordView
        // get the right id even after recreation; both also run again on each recreation.
        presenter = new LiveDetailsPresenter(this, APIManager.getInstance(getActivity()).getVideosClient(),
            APIManager.getInstance(getActivity()).getUserRepository());
        presenter.loadVideo(videoId);
        presenter.recordView(videoId);
        if (savedInstanceState != null) {
            vrPlayerView.restoreState(savedInstanceState);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mixpanelApi = MixpanelHelpers.getInstance(getContext()).getMixpanelAPI();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_details, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the field is null because only the original instance went through
        // newInstance, so the saved id is needed here.
        if (savedInstanceState != null && savedInstanceState.getString(ARGUMENT_VIDEO) != null) {
            this.videoId = savedInstanceState.getString(ARGUMENT_VIDEO);
        }
        if (videoId == null) throw new InvalidParameterException(
            "LiveDetailsFragment needs a live object");
        // In landscape the header is stretched to fill the whole parent.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            headerContainer.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));

        isGuest = UserHelpers.getUserId(getContext()) == null;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is set only when the player view is already bound; setupVrPlayer sets
            // it again before each playback.
            if (vrPlayerView != null) vrPlayerView.setListener(new VrPlayerListener());
        } catch (ClassCastException e) {
            throw new ClassCastException("hosting activity must implement Listener");
        }
    }

    /**
     * {@link LiveDetailsContract.View}
     */

    @Override public void updateLive(Video video) {
        // On the first call previousStatus stays -1, so updateViewForStatus below runs for any
        // status other than -1.
        int previousStatus = -1;
        if (live == null) {
            live = video;
            presenter.loadUser(video.getUser().getId(), false);
            // The second loadUser passes true, so its result goes to the chat view rather than
            // replacing the live's author.
            if (!isGuest) presenter.loadUser(UserHelpers.getUserId(getContext()), true);
            presenter.getLives();
            setupRecycler();
            setupChatAndActions();
        } else {
            // Carries the like flag and the author over from the current live, which were loaded
            // by separate requests, so a reload doesn't drop them before live is replaced.
            previousStatus = live.getStatus();
            video.setHasLiked(live.isHasLiked());
            video.setUser(live.getUser());
            live = video;
        }

        // With status 0 the thumbnail timestamp is refreshed on every update, even when the status
        // is unchanged.
        if (video.getStatus() == 0 && liveThumbnailView != null) {
            liveThumbnailView.updateTimestamp(video);
        }

        // The layout is rebuilt only when the status changes. For example, a reload moving from 0
        // to 1 shows the player and chat, while 1 to 1 leaves the running player alone.
        if (previousStatus != live.getStatus()) {
            updateViewForStatus();
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        loading = false;
    }

    @Override public void updateUser(User user, boolean isChatUser) {
        if (getActivity() == null) {
            return;
        }
        // true routes the user to the chat; false marks the live's author, whose id then drives
        // the subscription request below.
        if (isChatUser && chatRoomView != null) {
            chatRoomView.setUser(user);
        } else if (isAdded()) {
            live.setUser(user);
            // Subscription and like state are requested only for a signed-in user.
            if (UserHelpers.getUserId(getContext()) != null) {
                presenter.loadSubscribed(UserHelpers.getUserId(getActivity()),
                    live.getUser().getId());
                presenter.loadLiked(UserHelpers.getUserId(getActivity()), live.getId());
            }
            enableNetworkCallbacks();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends related lives and videos, with their section headers and "more" button, after the
     * detail rows, skipping the current live. A LiveCategory at the end of detailItems is dropped
     * when another category follows it, or when the current live is the last entry. A null or
     * empty list still adds the chat button.
     */
    @Override public void setRelatedLives(ArrayList<Object> readyLives) {
        if (getActivity() == null || !isAdded()) return;
        relatedLives = readyLives;
        if (relatedLives != null && relatedLives.size() > 0) {
            for (int i = 0; i < relatedLives.size(); i++) {
                if (readyLives.get(i) instanceof Video) {
                    Video object = (Video) readyLives.get(i);
                    if (!object.getId().equals(live.getId())) {
                        if (object.isLive()) {
                            detailItems.add(new RecyclerItemLiveInline(object));
                        } else {
                            detailItems.add(new RecyclerItemVideoInline(object));
                        }
                    } else if (i
                        == relatedLives.size() - 1 // Remove last header when no linked video is displayed
                        && detailItems.size() > 0
                        && detailItems.get(detailItems.size() - 1) instanceof LiveCategory) {

                        detailItems.remove(detailItems.size() - 1);
                    }
                } else {
                    // Example: readyLives [category A, category B, v1]. B finds A at the end of
                    // detailItems and removes it, so the result is [B, v1] with no empty header.
                    if (readyLives.get(i) instanceof LiveCategory
                        && detailItems.size() >= 1
                        && detailItems.get(detailItems.size() - 1) instanceof LiveCategory) {
                        detailItems.remove(detailItems.size() - 1);
                    }
                    // Headers and the "more" button keep their place among the lives
                    detailItems.add(readyLives.get(i));
                }
            }
        }

        // The chat button row is added after the list for every status except 0.
        if (live.getStatus() != 0) {
            detailItems.add(new RecyclerItemChatButton());
        }
        adapter.notifyDataSetChanged();
    }

    @Override public void setIsSubscribed(boolean isSubscribed) {
        live.getUser().setSubscribed(isSubscribed);
        adapter.notifyDataSetChanged();
    }

    @Override public void setHasLiked(boolean liked) {
        live.setHasLiked(liked);
        // The actions bar sits outside the list, so it gets a new model directly instead of an
        // adapter refresh.
        videoActionsBarView.setModel(new RecyclerItemVideoInfos(live, 1));
    }

    @Override public void updateSubscriberCount(int delta) {
        // Adds the delta, so +1 after subscribing turns 41 subscribers into 42 and -1 undoes it.
        live.getUser().setSubscriberCount(live.getUser().getSubscriberCount() + delta);
        adapter.notifyDataSetChanged();
    }

    /**
     * Setup Recycler and Adapter.
     */

    public void setupRecycler() {
        // Listeners are created once here and route row taps to presenter navigation or to the
        // chat view.
        adapter = new VideosDetailsRecyclerAdapter(getContext(), new VideoViewListener(),
            new MoreButtonListener(), new VideoActionsListener(), new VideoAuthorListener(), null,
            null, new LiveViewListener(), new ChatButtonListener());

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that content changes never alter its own size, so it skips
        // re-measuring itself on updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The list starts with two info rows for the live; setRelatedLives appends the related
        // items later.
        items = buildDetailItems();
        adapter.setItems(items);
    }

    @Override public void openSearchResults(int categoryIndex) {
        SearchResultsActivity.startWithCategory(getContext(), categoryIndex);
    }

    @Override public void showNetworkError(int type) {
        // Errors can arrive after the fragment has left its activity; nothing is shown then.
        if (getContext() == null || getActivity() == null || !isAdded()) return;
        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT)
            .show();
        // Lets the user pull to refresh again after the live failed to load.
        if (type == 0) {
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setRefreshing(false);
            loading = false;
        }
        // Only without a network does the player's loading state switch off; onNetworkStateChanged
        // turns it back on once the connection returns.
        if (type == 0 && !getHasNetwork() && vrPlayerView != null) {
            vrPlayerView.setLoading(false);
        }
    }

    @Override public void openLiveDetails(Video video) {
        // Each opening starts a new activity on top, so details screens stack in the back stack.
        startActivity(LiveDetailsActivity.newIntent(getContext(), video.getId()));
    }

    @Override public void openVideoDetails(Video video) {
        startActivity(VideoDetailsActivity.createIntent(getContext(), video.getId()));
    }

    /**
     * {@link androidx.fragment.app.Fragment}
     */

    @Override public void onSaveInstanceState(Bundle outState) {
        if (vrPlayerView != null) {
            // The player state goes into the same bundle that onActivityCreated later passes to
            // restoreState, next to the id that onViewCreated reads back.
            vrPlayerView.saveState(outState);
        }
        outState.putString(ARGUMENT_VIDEO, videoId);
        super.onSaveInstanceState(outState);
    }

    @Override public void onPause() {
        if (vrPlayerView != null) {
            // The player pauses before the fragment and resumes after it in onResume, so the two
            // mirror each other.
            vrPlayerView.onPause();
        }
        super.onPause();
    }

    @Override public void onResume() {
        super.onResume();
        if (vrPlayerView != null) {
            vrPlayerView.onResume();
        }
    }

    @Override public void onDestroy() {
        if (vrPlayerView != null) {
            // The player is shut down, the chat unsubscribed and the live's poll stopped here, so
            // none keeps running after the fragment is destroyed.
            vrPlayerView.shutdown();
        }
        if (chatRoomView != null) {
            chatRoomView.unsubscribe();
        }
        if (presenter != null) {
            presenter.stopPolling();
        }
        super.onDestroy();
    }

    @Override public void onStop() {
        if (vrPlayerView != null) {
            // The player is released on every stop, which is separate from the final shutdown in
            // onDestroy.
            vrPlayerView.release();
        }
        super.onStop();
    }

    /**
     * {@link ParentFragment}
     */

    @OnClick(R.id.keyboard_open_overlay) void onKeyboardOpenOverlayClick() {
        // Only consumes clicks on the overlay.
    }

    @Override public void onNetworkStateChanged(boolean connected) {
        // setLoading follows connectivity: true while connected, false when the connection drops.
        vrPlayerView.setLoading(connected);

        if (connected) {
            // Waits 2000 ms before retrying. With no live loaded yet the video is fetched again;
            // otherwise playback restarts with the current live. Each reconnection posts its own
            // retry.
            vrPlayerView.postDelayed(new Runnable() {

                @Override public void run() {
                    if (live == null) {
                        presenter.loadVideo(videoId); // Try data refresh
                    } else {
                        setupVrPlayer(); // Try playback
                    }
                }
            }, 2000);
        }
    }

    /**
     * {@link SwipeRefreshLayout.OnRefreshListener}
     */

    @Override public void onRefresh() {
        reload();
    }

    private void reload() {
        // The loading flag stops overlapping loadVideo calls. The refresh listener stays detached
        // until updateLive, or showNetworkError after a failed load, reattaches it.
        if (!loading) {
            loading = true;
            refreshLayout.setOnRefreshListener(null);
            presenter.loadVideo(videoId);
        }
    }

    /**
     * Listeners
     */

    private class LiveThumbnailListener implements LiveThumbnailView.Listener {

        @Override public void onBackClick() {
            // Back on the thumbnail closes the whole host activity.
            getActivity().finish();
        }
    }

    private class MoreButtonListener implements MoreButtonView.Listener {

        @Override public void onMoreClick(Game game, int categoryIndex) {
            presenter.openCategory(categoryIndex);
        }
    }

    private class VideoAuthorListener implements VideoAuthorView.Listener {

        @Override public void onSubscribeClicked(Video video) {
            if (isGuest) {
                showSignupModal();
            } else {
                // The analytics event reflects the state before the toggle: an author who is
                // already subscribed records an unsubscribe.
                if (video.getUser().isSubscribed()) {
                    MixpanelHelpers.getInstance(getContext())
                        .trackUnsubscribe(video.getUser(), "Video Details");
                } else {
                    MixpanelHelpers.getInstance(getContext())
                        .trackSubscribe(video.getUser(), "Video Details");
                }
                presenter.toggleSubscription(video, UserHelpers.getUserId(getActivity()));
            }
        }

        @Override
        public void onProfileClicked(User user, View sharedAvatar, View sharedContainer) {
            ProfileActivity.startWithSharedAvatar(getActivity(), user, sharedAvatar, sharedContainer);
        }
    }

    private class ChatButtonListener implements ChatButtonView.Listener {

        @Override public void onChatClick() {
            showChatView();
        }
    }

    private class VideoActionsListener implements VideoActionsBarView.Listener {

        @Override public void onLikeClicked(Video video) {
            // The tracked event follows video.isLiked() at click time and is recorded even for
            // guests, who then see the signup dialog and send no request.
            if (video.isLiked()) {
                MixpanelHelpers.getInstance(getContext()).trackVideoLike(video);
            } else {
                MixpanelHelpers.getInstance(getContext()).trackVideoUnlike(video);
            }
            if (isGuest) {
                showSignupModal();
            } else {
                presenter.likeVideo(video, UserHelpers.getUserId(getActivity()));
            }
        }

        @Override public void onCommentsClicked(Video video) {
        }

        @Override public void onShareClicked(Video video) {
            mixpanelApi.track("Video Share Tap");
            androidx.appcompat.app.AlertDialog.Builder builder =
                new androidx.appcompat.app.AlertDialog.Builder(getContext());
            // The dialog only informs the user; the video is still passed to presenter.showVideo
            // afterwards.
            builder.setMessage(R.string.sharing_not_opened).setPositiveButton(R.string.ok, null);
            builder.show();
            presenter.showVideo(video);
        }

        @Override public void onInfosClicked() {
            // The info button toggles views: a visible list switches to chat, and any other state
            // shows the list.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                showChatView();
            } else {
                showDetailsList();
            }
        }
    }

    private class LiveViewListener implements LiveView.Listener {

        @Override public void onVideoClick(Video video) {
            presenter.openLive(video);
        }
    }

    private class VideoViewListener implements VideoView.Listener {

        @Override public void onVideoClick(Video video, View videoThumbnail) {
            presenter.openVideo(video);
        }

        public void onAuthorClick(Video video) {

        }

        public void onShareClick(Video video) {

        }

        public void onMoreClick(Video video) {

        }
    }

    private class VrPlayerListener implements GoogleVRPlayerView.Listener {

        @Override public void onVideoTapped(Video video) {

        }
    }

    private class AccountRequiredListener implements AccountRequiredView.Listener {

        @Override public void onConnectClick() {
            mixpanelApi.track("Signup Modal : Signup");
            goToWelcome();
        }
    }

    private class ChatRoomListener implements ChatRoomView.Listener {

        @Override public void onViewerCountChanged(int countViewers) {
            // Counts apply only once the actions bar is bound; each count then goes to the live,
            // the player and the bar.
            if (videoActionsBarView != null) {
                live.setViewersCount(countViewers);
                if (vrPlayerView != null) {
                    vrPlayerView.setViewersCount(countViewers);
                }
                videoActionsBarView.setViewersCount(countViewers);
            }
        }

        @Override public void onLoginRequired() {
            showSignupModal();
        }
    }

    /**
     * Helpers
     */

    private void setupChatAndActions() {
        // Runs once from the first updateLive after live is set, since the chat and the actions
        // bar both take the live as their model.
        chatRoomView.setIsGuest(isGuest);
        chatRoomView.setListener(new ChatRoomListener());
        videoActionsBarView.setListener(new VideoActionsListener());
        liveThumbnailView.setListener(new LiveThumbnailListener());
        chatRoomView.setLive(live);
        videoActionsBarView.setModel(new RecyclerItemVideoInfos(live, 1));
    }

    private void updateViewForStatus() {
        // Only status 1 starts the player; 0 and 2 show the thumbnail instead, and any other value
        // leaves visibility unchanged.
        switch (live.getStatus()) {
            case 0: {
                recyclerView.setVisibility(View.VISIBLE);
                liveThumbnailView.setVisibility(View.VISIBLE);
                chatRoomView.setVisibility(View.GONE);
                vrPlayerView.setVisibility(View.INVISIBLE);
                videoActionsBarView.setVisibility(View.GONE);
                liveThumbnailView.setModel(live);
                break;
            }
            case 1: {
                recyclerView.setVisibility(View.GONE);
                liveThumbnailView.setVisibility(View.INVISIBLE);
                chatRoomView.setVisibility(View.VISIBLE);
                vrPlayerView.setVisibility(View.VISIBLE);
                videoActionsBarView.setVisibility(View.VISIBLE);
                setupVrPlayer();
                break;
            }
            case 2: {
                recyclerView.setVisibility(View.GONE);
                liveThumbnailView.setVisibility(View.VISIBLE);
                chatRoomView.setVisibility(View.VISIBLE);
                videoActionsBarView.setVisibility(View.VISIBLE);
                vrPlayerView.setVisibility(View.INVISIBLE);
                liveThumbnailView.setModel(live);
            }
        }
    }

    private ArrayList<Object> buildDetailItems() {
        // Replaces detailItems with a new list, so calling this again drops any related items
        // already appended.
        detailItems = new ArrayList<>();
        detailItems.add(new RecyclerItemVideoInfos(live, 0));
        detailItems.add(new RecyclerItemVideoInfos(live, 2));
        return detailItems;
    }

    private void goToWelcome() {
        // Finishes this activity so that back from the welcome screen does not return here.
        startActivity((WelcomeActivity.createIntent(getActivity())));
        getActivity().finish();
    }

    private void showSignupModal() {
        androidx.appcompat.app.AlertDialog.Builder builder =
            new androidx.appcompat.app.AlertDialog.Builder(getContext());
        AccountRequiredView view = new AccountRequiredView(getContext());
        view.setListener(new AccountRequiredListener());
        builder.setView(view);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override public void onDismiss(DialogInterface dialog) {
                mixpanelApi.track("Signup Modal : Cancel");
            }
        });
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        // The window background is made transparent so that only the account view's own drawing
        // shows around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        mixpanelApi.track("View Signup Modal");
    }

    private void setupVrPlayer() {
        vrPlayerView.setListener(new VrPlayerListener());
        vrPlayerView.setVideo(live);
    }

    private void showChatView() {
        // Scrolls the list back to the top before hiding it, so the details reopen at the first
        // row.
        layoutManager.scrollToPosition(0);
        recyclerView.setVisibility(View.GONE);
        chatRoomView.setVisibility(View.VISIBLE);
    }

    private void showDetailsList() {
        recyclerView.setVisibility(View.VISIBLE);
        chatRoomView.setVisibility(View.GONE);
    }
}
