/*
 * Shows one video's details screen: a player view on top and a scrolling list with video info,
 * tags, related videos and paged comments, plus a comment box that slides in from below. It acts
 * as the view for a presenter. Lifecycle methods start loads on the presenter, and its callbacks
 * (showVideo, setRelatedVideos, setComments, setUserInfos and others) change the shared listItems
 * list and refresh the adapter. The list is built in stages: showVideo creates the adapter with
 * the header rows, and the related and comments sections are appended only after both of those
 * loads have reported. Scrolling decides when the comment box is shown and when the next page of
 * 20 comments is fetched, using the last fetched comment's id as the cursor. Actions that need an
 * account open a sign-up dialog when no user id is stored.
 */
package tv.sliver.android.features.videodetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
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

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.security.InvalidParameterException;
import java.util.ArrayList;

import tv.sliver.android.ParentFragment;
import tv.sliver.android.R;
import tv.sliver.android.features.profile.ProfileActivity;
import tv.sliver.android.features.searchresults.SearchResultsActivity;
import tv.sliver.android.features.vrplayer.GoogleVRPlayerView;
import tv.sliver.android.features.welcome.WelcomeActivity;
import tv.sliver.android.models.Comment;
import tv.sliver.android.models.Game;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.ui.AccountRequiredView;
import tv.sliver.android.ui.CommentView;
import tv.sliver.android.ui.MoreButtonView;
import tv.sliver.android.ui.PostCommentView;
import tv.sliver.android.ui.RateUsView;
import tv.sliver.android.ui.TagsView;
import tv.sliver.android.ui.TourView;
import tv.sliver.android.ui.VideoActionsBarView;
import tv.sliver.android.ui.VideoAuthorView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemComment;
import tv.sliver.android.ui.recyclermodels.RecyclerItemNoResult;
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress;
import tv.sliver.android.ui.recyclermodels.RecyclerItemTags;
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInfos;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInline;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

public class VideoDetailsFragment extends ParentFragment implements VideoDetailsFragmentContract.View {
    @BindView(R.id.google_vr_player_view) GoogleVRPlayerView vrPlayerView;
    @BindView(R.id.details_container) RelativeLayout detailsContainer;
    @BindView(R.id.details_recycler) RecyclerView recyclerView;
    @BindView(R.id.keyboard_open_overlay) View keyboardOpenOverlay;
    @BindView(R.id.post_comment_view) PostCommentView postCommentView;

    private LinearLayoutManager layoutManager;
    private VideosDetailsRecyclerAdapter adapter;
    private VideoDetailsFragmentPresenter presenter;

    private Video video;
    private String videoId;

    private ArrayList<Object> relatedVideos;
    private ArrayList<Object> listItems;
    /**
     * items and listItems hold the same ArrayList object, because setupRecycler stores the list
     * that buildInitialItems returns. Appending to one therefore appends to the other.
     */
    private ArrayList<Object> items;
    private ArrayList<Comment> comments;
    /**
     * Cursor for the next comment page, taken from the last comment of each non-empty page.
     */
    private Comment lastFetchedComment;
    /**
     * One progress row is reused for every page load. loadMoreComments adds it and setComments
     * removes it.
     */
    private RecyclerItemProgress loadingItem;
    private RecyclerItemNoResult noResultItem;
    /**
     * Header of the comments section. Its position is the boundary for showing the comment box and
     * for inserting new comments, and the start of the search for parent comments.
     */
    private RecyclerItemTitle commentsTitle;

    /**
     * Both flags must be true before buildListItems appends the related and comments sections, so
     * whichever of the two loads finishes last triggers the build.
     */
    private boolean commentsLoaded = false;
    private boolean relatedLoaded = false;
    /**
     * Records whether scrolling has revealed the comment box, so the scroll listener acts only on
     * a change and rotating back to portrait can restore the box.
     */
    private boolean postCommentVisible = false;
    /**
     * True while a further comment page is loading. It blocks repeated loadMoreComments calls and
     * tells setComments to append the page instead of rebuilding the list.
     */
    private boolean loadingComments = false;
    private boolean allCommentsLoaded = false;

    private AlertDialog rateUsDialog;
    private TourView tourView;
    private MixpanelAPI mixpanelApi;

    /**
     * The id is stored on the instance rather than in arguments. After recreation, onViewCreated
     * reads it back from the "argument_video" key that onSaveInstanceState writes.
     */
    public static VideoDetailsFragment newInstance(String videoId) {
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        fragment.videoId = videoId;
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created here, after onCreateView has bound the views. Its first two
        // loads report back through showVideo and setRelatedVideos.
        presenter = new VideoDetailsFragmentPresenter(this,
                APIManager.getInstance(getActivity()).getVideosClient(), APIManager.getInstance(getActivity()).getUserRepository());
        presenter.loadVideo(videoId);
        presenter.loadRelatedVideos(videoId);
        if (savedInstanceState != null) {
            vrPlayerView.restoreState(savedInstanceState);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mixpanelApi = MixpanelHelpers.getInstance(getContext()).getMixpanelAPI();
        mixpanelApi.track("View Video Details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_details, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved id takes precedence over the one given to newInstance. Without either, the
        // fragment cannot work and throws.
        if (savedInstanceState != null && savedInstanceState.getString("argument_video") != null) {
            videoId = savedInstanceState.getString("argument_video");
        }
        if (videoId == null) throw new InvalidParameterException("LiveDetailsFragment needs a video object");

        // In landscape the player is stretched to fill its parent. The rate-us milestone check
        // runs only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vrPlayerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (UserHelpers.checkVideosViewedMilestone(getContext())) {
            showRateUsDialog();
        }

        loadingItem = new RecyclerItemProgress();

        postCommentView.setListener(new PostCommentListener());

        // The tour is shown only in portrait and only while the tutorial is not marked done. It is
        // added after a 1200 ms delay and faded in, and dismissTour later removes it.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE &&
                !UserHelpers.isTutorialDone(getContext())) {
            tourView = new TourView(getContext());
            tourView.setListener(new TourListener());
            detailsContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailsContainer.addView(tourView);
                    tourView.animate().alpha(1f).setListener(null);
                }
            }, 1200);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            if (vrPlayerView != null)
                vrPlayerView.setListener(new VrPlayerListener());
        } catch (ClassCastException e) {
            throw new ClassCastException("hosting activity must implement Listener");
        }
    }

    @Override
    public void showVideo(Video video) {
        this.video = video;
        // The author's details, the shown event and the first page of 20 comments (null cursor)
        // are requested before setupRecycler builds the adapter from the header rows.
        presenter.loadUserInfos(video.getUser().getId());
        presenter.onVideoShown(video.getId());
        presenter.loadComments(video.getId(), null, 20);
        setupRecycler();
        setupVrPlayer();
    }

    @Override
    public void setUserInfos(User user) {
        // Presenter callbacks can arrive after the fragment is detached, and this guard drops
        // them. Subscription and like state are checked only when a user id is stored.
        if (getActivity() != null && isAdded()) {
            video.setUser(user);
            if (UserHelpers.getUserId(getContext()) != null) {
                presenter.checkSubscription(UserHelpers.getUserId(getActivity()), video.getUser().getId());
                presenter.checkLike(UserHelpers.getUserId(getActivity()), video.getId());
            }
            enableNetworkCallbacks();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setRelatedVideos(ArrayList<Object> videos) {
        if (getActivity() == null || !isAdded()) return;
        relatedVideos = videos;
        relatedLoaded = true;
        buildListItems();
    }

    @Override
    public void setComments(ArrayList<Comment> newComments) {
        if (getActivity() == null || !isAdded()) return;
        // While loadingComments is set, this is a further page: it is appended after the progress
        // row is removed. Otherwise it is the first page, which replaces comments and may complete
        // the list build. For example, a second page of 20 adds 20 rows and leaves
        // allCommentsLoaded false.
        if (loadingComments) {
            if (newComments != null) comments.addAll(newComments);
            listItems.remove(loadingItem);
            if (newComments != null && newComments.size() > 0) {
                for (int i = 0; i < newComments.size(); i++) {
                    listItems.add(new RecyclerItemComment(newComments.get(i)));
                }
            }
            adapter.notifyDataSetChanged();
            loadingComments = false;
        } else {
            comments = newComments;
            commentsLoaded = true;
            buildListItems();
        }

        if (newComments != null && newComments.size() > 0) {
            // Only a non-empty page moves the cursor, so an empty page leaves the previous last
            // comment in place.
            lastFetchedComment = newComments.get(newComments.size() - 1);
        }

        // A page shorter than the requested size means there is nothing more to load
        if (newComments != null && newComments.size() < 20) {
            allCommentsLoaded = true;
        }
    }

    @Override
    public void setIsSubscribed(boolean isSubscribed) {
        video.getUser().setSubscribed(isSubscribed);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setHasLiked(boolean hasLiked) {
        video.setHasLiked(hasLiked);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateSubscriberCount(int difference) {
        // The difference is added to the stored count. For example, a count of 12 with a
        // difference of -1 becomes 11.
        video.getUser().setSubscriberCount(video.getUser().getSubscriberCount() + difference);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from showVideo. It needs video to be set, because buildInitialItems reads its tags.
     */
    public void setupRecycler() {
        adapter = new VideosDetailsRecyclerAdapter(getContext(), new VideoListener(),
                new MoreButtonListener(), new ActionsBarListener(), new AuthorListener(),
                new TagsListener(), new CommentListener(), null, null);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Starts the comment box 300 px below its resting place, the same offset hidePostComment
        // animates to.
        postCommentView.setTranslationY(300);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The box is shown when scrolling down brings the comments header (or anything
                // below it) fully on screen, and hidden when scrolling up moves above it. For
                // example, with the header at index 8, a last fully visible position of 9 and dy
                // 12, the box is shown.
                if (layoutManager.findLastCompletelyVisibleItemPosition() >= items.indexOf(commentsTitle) && !postCommentVisible && dy > 0) {
                    showPostComment();

                    postCommentVisible = true;
                } else if (layoutManager.findLastCompletelyVisibleItemPosition() < items.indexOf(commentsTitle) && postCommentVisible && dy < 0) {
                    hidePostComment();

                    postCommentVisible = false;
                }
                // Reaching the last row asks for another page. loadMoreComments ignores the
                // request while a page is loading or once all comments are loaded.
                if (layoutManager.findLastVisibleItemPosition() == listItems.size() - 1) {
                    loadMoreComments();
                }
            }
        });
        items = buildInitialItems();
        adapter.setItems(items);
    }

    @Override
    public void onCommentAdded(Comment newComment) {
        // The "no comments" row is removed before the first comment is added.
        if (comments == null || comments.size() == 0) listItems.remove(noResultItem);
        if (newComment != null) {
            comments.add(newComment);
            video.setCommentCount(video.getCommentCount() + 1);
            // Inserting directly after the header puts the newest comment at the top of the
            // comments section.
            listItems.add(listItems.indexOf(commentsTitle) + 1, new RecyclerItemComment(newComment));
            // The count in the title comes from the video's comment count. For example, a count of
            // 4 becomes 5 and the title is rebuilt as "5 " plus the plural text.
            commentsTitle.setTitle(video.getCommentCount() + " " + getResources().getQuantityString(R.plurals.comments_quantity, comments.size()));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReplyAdded(Comment reply) {
        if (reply != null) {
            reply.setReply(true);
            comments.add(reply);
            video.setCommentCount(video.getCommentCount() + 1);

            // The reply goes right after its parent row, so later replies appear above earlier
            // ones. If the parent is not found, the index -1 gives position 0, the start of the
            // list.
            listItems.add(findCommentIndex(reply.getParentCommentId()) + 1, new RecyclerItemComment(reply));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startReply(Comment comment) {
        showPostComment();
        postCommentView.startReply(comment);
    }

    @Override
    public void showNetworkError(int statusCode) {
        if (getContext() == null || getActivity() == null || !isAdded()) return;
        Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        // A status of 0 with no network stops the player's loading state. onNetworkStateChanged
        // sets it again when the connection returns.
        if (statusCode == 0 && !getHasNetwork() && vrPlayerView != null) vrPlayerView.setLoading(false);
    }

    @Override
    public void openSearch(String query) {
        SearchResultsActivity.startWithQuery(getContext(), query);
    }

    @Override
    public void openVideoDetails(Video video) {
        startActivity(VideoDetailsActivity.createIntent(getContext(), video.getId()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The player state and the video id are both saved, so onActivityCreated and onViewCreated
        // can restore them.
        vrPlayerView.saveState(outState);
        outState.putString("argument_video", videoId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        vrPlayerView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        vrPlayerView.onResume();
    }

    @Override
    public void onDestroy() {
        vrPlayerView.shutdown();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Watch time is read from the player before release is called on it.
        if (video != null) {
            MixpanelHelpers.getInstance(getContext()).trackVideoWatch("Details", (int) video.getDuration(),
                    vrPlayerView.getTimeEllapsed(), video);
        }
        vrPlayerView.release();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the comment box is hidden without clearing postCommentVisible, so returning
        // to portrait shows it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hidePostComment();
        } else if (postCommentVisible) showPostComment();
    }

    /**
     * The overlay is visible only while the keyboard is open, so tapping outside the comment box
     * closes the keyboard.
     */
    @OnClick(R.id.keyboard_open_overlay) void onKeyboardOpenOverlayClick() {
        postCommentView.hideKeyboard();
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected) {
        // The player's loading state follows connectivity. Two seconds after the connection
        // returns, the video is requested again if it never loaded; otherwise it is handed to the
        // player again.
        vrPlayerView.setLoading(isConnected);
        if (isConnected) {
            vrPlayerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (video == null) {
                        presenter.loadVideo(videoId);
                    } else setupVrPlayer();
                }
            },2000);
        }
    }

    /**
     * Returns true when a tour was showing and has now started to close, and false when there was
     * nothing to dismiss.
     */
    boolean dismissTourIfShown() {
        if (tourView != null) {
            dismissTour();
            return true;
        } else return false;
    }

    /**
     * This does nothing in landscape or when the fragment is not attached, because the box is used
     * only in portrait.
     */
    private void showPostComment() {
        if (getActivity() != null && isAdded() && getResources() != null &&
                getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            postCommentView.setVisibility(View.VISIBLE);
            postCommentView.animate().translationY(0).alpha(1f).setListener(null);
        }
    }

    /**
     * The box slides down 300 px and fades out over 100 ms, and becomes GONE only when the
     * animation ends.
     */
    private void hidePostComment() {
        postCommentView.animate().translationY(300).alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                postCommentView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Creates a new listItems holding the three info rows. The tags title and tags row are added
     * only when the video has at least one tag.
     */
    private ArrayList<Object> buildInitialItems() {
        listItems = new ArrayList<>();
        listItems.add(new RecyclerItemVideoInfos(video, 1));
        listItems.add(new RecyclerItemVideoInfos(video, 2));
        listItems.add(new RecyclerItemVideoInfos(video, 0));
        if (video.getTags() != null && video.getTags().size() > 0) {
            listItems.add(new RecyclerItemTitle(0, getString(R.string.related_tags)));
            listItems.add(new RecyclerItemTags(video.getTags()));
        }
        return listItems;
    }

    /**
     * Runs only after both related videos and the first comment page have arrived. It appends the
     * related section, then the comments header, then either the comments or a single "no
     * comments" row. With no related videos, the comments header sits near the top of the list, so
     * the comment box is shown at once.
     */
    private void buildListItems() {
        if (commentsLoaded && relatedLoaded) {
            if (relatedVideos != null && relatedVideos.size() > 0) {
                listItems.add(new RecyclerItemTitle(0, getString(R.string.related_videos)));
                for (int i = 0; i < relatedVideos.size(); i++) {
                    listItems.add(new RecyclerItemVideoInline((Video) relatedVideos.get(i)));
                }
            } else {
                showPostComment();
            }
            commentsTitle = new RecyclerItemTitle(0, video.getCommentCount() +
                    " " + getResources().getQuantityString(R.plurals.comments_quantity, comments != null ? comments.size() : 0));
            listItems.add(commentsTitle);
            if (comments != null && comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    listItems.add(new RecyclerItemComment(comments.get(i)));
                }
            } else {
                noResultItem = new RecyclerItemNoResult(R.string.sorry_no_comments_found, R.drawable.ic_empty_comments);
                listItems.add(noResultItem);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks at comment rows below the comments header only, and returns the index of the first one
     * whose id matches parentId, or -1 if none matches.
     */
    private int findCommentIndex(String parentId) {
        int parentIndex = -1;
        for (int i = listItems.indexOf(commentsTitle) + 1; i < listItems.size(); i++) {
            if (listItems.get(i) instanceof RecyclerItemComment) {
                if (((RecyclerItemComment) listItems.get(i)).getComment().getId().equals(parentId)) {
                    parentIndex = i;
                    break;
                }
            }
        }
        return parentIndex;
    }

    private void goToWelcome() {
        startActivity(WelcomeActivity.createIntent(getActivity()));
        getActivity().finish();
    }

    /**
     * A color of 0 is fully transparent, so only the AccountRequiredView is drawn. Dismissing the
     * dialog is tracked as a cancel.
     */
    private void showSignupDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

        AccountRequiredView accountRequiredView = new AccountRequiredView(getContext());
        accountRequiredView.setListener(new AccountRequiredListener());

        dialogBuilder.setView(accountRequiredView);
        dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mixpanelApi.track("Signup Modal : Cancel");
            }
        });
        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.show();
    }

    /**
     * Shown at most once: the popup is marked as shown right after it appears, and later calls
     * skip it.
     */
    private void showRateUsDialog() {
        if (!UserHelpers.isRateUsPopupShown(getContext())) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());

            RateUsView rateUsView = new RateUsView(getContext());
            rateUsView.setListener(new RateUsListener());

            rateUsDialog = dialogBuilder.create();
            rateUsDialog.setView(rateUsView);
            rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            rateUsDialog.show();
            UserHelpers.setHasShowedRateUsPopup(getContext());
        }
    }

    /**
     * The shared progress row is appended to the list before the request, and setComments removes
     * it when the page arrives.
     */
    private void loadMoreComments() {
        if (!allCommentsLoaded && !loadingComments && comments != null) {
            loadingComments = true;
            listItems.add(loadingItem);
            adapter.notifyDataSetChanged();
            // The id of the last fetched comment is the cursor for the next page. The 20 must match
            // the page size tested in setComments. An empty first page sets allCommentsLoaded, so
            // a fetched comment is always held here.
            presenter.loadComments(video.getId(), lastFetchedComment.getId(), 20);
        }
    }

    /**
     * Called from showVideo and again after a reconnection, and each call sets a new listener
     * before the video.
     */
    private void setupVrPlayer() {
        vrPlayerView.setListener(new VrPlayerListener());
        vrPlayerView.setVideo(video);
    }

    private void showKeyboardOverlay() {
        keyboardOpenOverlay.setVisibility(View.VISIBLE);
    }

    private void hideKeyboardOverlay() {
        keyboardOpenOverlay.setVisibility(View.GONE);
    }

    /**
     * The tutorial is marked done at once, while tourView is cleared only when the fade-out ends.
     */
    private void dismissTour() {
        tourView.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                detailsContainer.removeView(tourView);
                tourView = null;
            }
        });
        UserHelpers.setTutorialDone(getContext());
    }

    ///// ADAPTER LISTENERS
    private class VideoListener implements VideoView.Listener {
        /**
         * Focus, hover and dismiss events are ignored. Only a click is sent to the presenter.
         */
        public void onVideoFocused(Video video) {

        }

        public void onVideoHovered(Video video) {

        }

        public void onVideoDismissed(Video video) {

        }

        @Override
        public void onVideoClick(Video video, View videoThumbnail) {
            presenter.onVideoClicked(video);
        }
    }

    private class MoreButtonListener implements MoreButtonView.Listener {
        @Override
        public void onMoreClick(Game game, int section) {
            presenter.onMoreClicked();
        }
    }

    private class ActionsBarListener implements VideoActionsBarView.Listener {
        @Override
        public void onLikeClicked(Video video) {
            // Tracking runs before the account check, so the like or unlike is tracked even for a
            // signed-out user, who sees the sign-up dialog instead.
            if (video.isLiked()) {
                MixpanelHelpers.getInstance(getContext()).trackVideoLike(video);
            } else {
                MixpanelHelpers.getInstance(getContext()).trackVideoUnlike(video);
            }

            if (UserHelpers.getUserId(getActivity()) == null) {
                showSignupDialog();
                mixpanelApi.track("View Signup Modal");
            } else {
                presenter.toggleLike(video, UserHelpers.getUserId(getActivity()));
            }
        }

        @Override
        public void onShareClicked(Video video) {
            mixpanelApi.track("Video Share Tap");
            // A notice dialog is shown first, and then the presenter shares the video.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.sharing_not_opened).setPositiveButton(R.string.ok, null);
            builder.show();
            presenter.shareVideo(video);
        }

        @Override public void onInfosClicked() {
        }

        @Override public void onCommentsClicked(Video video) {
            // An offset of 0 puts the comments header at the top of the list, and the comment box
            // is shown.
            layoutManager.scrollToPositionWithOffset(listItems.indexOf(commentsTitle), 0);
            showPostComment();
        }
    }

    private class AuthorListener implements VideoAuthorView.Listener {
        @Override
        public void onSubscribeClicked(Video video) {
            if (UserHelpers.getUserId(getActivity()) == null) {
                showSignupDialog();
                mixpanelApi.track("View Signup Modal");
            } else {
                // The tracked event follows the subscription state before the toggle, so a
                // subscribed user is tracked as unsubscribing.
                if (video.getUser().isSubscribed()) {
                    MixpanelHelpers.getInstance(getContext()).trackUnsubscribe(video.getUser(), "Video Details");
                } else {
                    MixpanelHelpers.getInstance(getContext()).trackSubscribe(video.getUser(), "Video Details");
                }
                presenter.toggleSubscription(video, UserHelpers.getUserId(getActivity()));
            }

        }

        @Override
        public void onProfileClicked(User user, View avatar, View title) {
            ProfileActivity.startWithSharedAvatar(getActivity(), user, avatar, title);
        }
    }

    private class TagsListener implements TagsView.Listener {
        @Override
        public void onTagClicked(String tag) {
            MixpanelHelpers.getInstance(getContext()).trackTagTap(tag, "Video Details");
            presenter.searchTag(tag);
        }
    }

    private class CommentListener implements CommentView.Listener {
        @Override
        public void onCommentLiked(Comment comment) {
            if (getActivity() == null) return;
            if (UserHelpers.getUserId(getActivity()) == null) {
                showSignupDialog();
                mixpanelApi.track("View Signup Modal");
            } else {
                // Replies and top-level comments are liked through different presenter calls,
                // chosen by the comment's reply flag.
                if (comment.isReply()) {
                    presenter.likeReply(comment, UserHelpers.getUserId(getContext()));
                } else {
                    presenter.likeComment(comment, UserHelpers.getUserId(getContext()));
                }
            }
        }

        @Override
        public void onReplyClicked(Comment comment) {
            presenter.replyToComment(comment);
        }

        @Override
        public void onUserClicked(User user, View avatar, View title) {
            ProfileActivity.startWithSharedAvatar(getActivity(), user, avatar, title);
        }
    }

    private class PostCommentListener implements PostCommentView.Listener {
        @Override
        public void onCommentSubmitted(String commentStr, String parentId) {
            if (UserHelpers.getUserId(getActivity()) == null) {
                showSignupDialog();
            } else {
                // A null parentId posts a top-level comment. Otherwise the text is posted as a
                // reply and the input is cleared.
                if (parentId == null) {
                    presenter.postComment(commentStr, video.getId(), UserHelpers.getUserId(getActivity()));
                } else {
                    presenter.postReply(commentStr, parentId, UserHelpers.getUserId(getActivity()));
                    postCommentView.resetInput();
                }

                // The first comment can trigger the rate-us popup, which still appears only once.
                if (UserHelpers.checkFirstComment(getContext())) {
                    showRateUsDialog();
                }
                MixpanelHelpers.getInstance(getContext()).trackComment(video);
            }
            // The keyboard is hidden in every case, including when the sign-up dialog opens.
            postCommentView.hideKeyboard();
        }

        @Override
        public void onKeyboardShown() {
            showKeyboardOverlay();
        }

        @Override
        public void onKeyboardHidden() {
            hideKeyboardOverlay();
        }
    }
    //// END ADAPTER LISTENERS

    private class TourListener implements TourView.Listener {
        /**
         * The activity's orientation is given back to the sensor before the tour is dismissed.
         */
        @Override
        public void onGotItClicked() {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            dismissTour();
        }
    }

    private class AccountRequiredListener implements AccountRequiredView.Listener {
        @Override
        public void onConnectClick() {
            mixpanelApi.track("Signup Modal : Signup");
            goToWelcome();
        }
    }

    private class RateUsListener implements RateUsView.Listener {
        @Override
        public void onRateOkClicked() {
            final String appPackageName = getContext().getPackageName();
            try {
                // The store app's market link is tried first. If no activity handles it, the web
                // store page is opened instead.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
            rateUsDialog.dismiss();
        }

        @Override
        public void onRateCancelClicked() {
            rateUsDialog.dismiss();
        }
    }

    /**
     * Tap events from the player are ignored.
     */
    private class VrPlayerListener implements GoogleVRPlayerView.Listener {
        @Override
        public void onVideoTapped(Video video) {}
    }
}
