/*
 * Shows one comment with its video above it and its replies below in a single RecyclerView, driven
 * by a CommentDetailsPresenter that calls back through the CommentDetailsContract.View methods.
 * onActivityCreated asks for the first 20 replies, the comment and the video together.
 * populateItems fills the list only after all three have arrived or been marked done by showError.
 * Scrolling to the last row requests the next page of 20 using the last reply's id, and a progress
 * row is shown until setReplies or showError removes it. items is given to the adapter, and each
 * change to it is followed by notifyDataSetChanged.
 */
package tv.sliver.android.features.commentdetails;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import tv.sliver.android.R;
import tv.sliver.android.features.profile.ProfileActivity;
import tv.sliver.android.features.videodetails.VideoDetailsActivity;
import tv.sliver.android.models.Comment;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.APIManager;
import tv.sliver.android.ui.CommentView;
import tv.sliver.android.ui.PostCommentView;
import tv.sliver.android.ui.VideoView;
import tv.sliver.android.ui.recyclermodels.RecyclerItemComment;
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress;
import tv.sliver.android.ui.recyclermodels.RecyclerItemVideoInline;
import tv.sliver.android.utils.MixpanelHelpers;
import tv.sliver.android.utils.UserHelpers;

public class CommentDetailsFragment extends Fragment implements CommentDetailsContract.View {

    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.comment_recycler)
    RecyclerView commentRecycler;
    @BindView(R.id.post_comment_view)
    PostCommentView postCommentView;
    @BindView(R.id.keyboard_open_overlay)
    View keyboardOpenOverlay;

    private CommentDetailsRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the inline video row, the comment rows and, while a page loads, the progress row.
     */
    private ArrayList<Object> items;
    /**
     * One instance is reused so the progress row added in loadMoreReplies can be removed later.
     */
    private RecyclerItemProgress progressItem;

    private CommentDetailsContract.UserActions userActions;

    private String commentId, videoId;
    private Comment comment;
    private Video video;
    private ArrayList<Comment> replies;

    /**
     * Together with video, hasComment and repliesLoaded gate populateItems; showError can set
     * either so the page still renders after a failed load.
     */
    private boolean hasComment = false;
    private boolean repliesLoaded = false;
    /**
     * loadingMore blocks overlapping page requests; allRepliesLoaded stops paging once a page
     * comes back short.
     */
    private boolean loadingMore = false, allRepliesLoaded = false;

    public static CommentDetailsFragment newInstance(String commentId, String videoId) {
        CommentDetailsFragment fragment = new CommentDetailsFragment();
        // The ids are set directly and also saved as arguments, so onActivityCreated can read them
        // back after the fragment is recreated.
        fragment.commentId = commentId;
        fragment.videoId = videoId;
        Bundle args = new Bundle();
        args.putString("commentId", commentId);
        args.putString("videoId", videoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            commentId = getArguments().getString("commentId");
            videoId = getArguments().getString("videoId");
        }
        userActions = new CommentDetailsPresenter(this, APIManager.getInstance(getActivity()).getVideosClient(), APIManager.getInstance(getActivity()).getUserRepository());
        // A null cursor asks for the first page; populateItems waits for all three results, so the
        // order in which they complete doesn't matter.
        userActions.loadReplies(commentId, null, 20);
        userActions.loadComment(commentId);
        userActions.loadVideo(videoId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment_details, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the comment is restored; replies and video are requested again by
        // onActivityCreated.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("comment")) {
                comment = savedInstanceState.getParcelable("comment");
            }
        }
        progressItem = new RecyclerItemProgress();
        postCommentView.setListener(new PostCommentListener());
        postCommentView.enableReplyMode();
        setupRecycler();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("comment", comment);
    }

    @Override
    public void setComment(Comment comment) {
        this.comment = comment;
        hasComment = true;
        populateItems();
    }

    @Override
    public void setVideo(Video video) {
        this.video = video;
        populateItems();
    }

    @Override
    public void setReplies(ArrayList<Comment> replies) {
        // A page arriving while loadingMore is set is appended and the progress row is removed;
        // any other page replaces replies and tries populateItems.
        if (loadingMore && replies != null) {
            this.replies.addAll(replies);
            items.remove(progressItem);
            if (replies.size() > 0) {
                for (int i = 0; i < replies.size(); i++) {
                    items.add(new RecyclerItemComment(replies.get(i)));
                }
            }
            adapter.notifyDataSetChanged();
            loadingMore = false;
        } else {
            this.replies = replies;
            repliesLoaded = true;
            populateItems();
        }
        // A page shorter than 20, such as one of 7 replies, ends paging; a null page leaves paging
        // open.
        if (replies != null && replies.size() < 20)
            allRepliesLoaded = true;
    }

    @Override
    public void addReply(Comment reply) {
        if (reply != null) {
            reply.setReply(true); // Mark the new comment as a reply
            // replies is created on demand, so a reply posted before the first page arrives is
            // kept.
            if (replies == null)
                replies = new ArrayList<>();
            replies.add(reply);
            items.add(new RecyclerItemComment(reply));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int error) {
        // Any error code hides the spinner and shows a toast. Neither case calls populateItems, so
        // the rows appear only when a later set callback completes the three conditions.
        switch (error) {
            case 0:
                repliesLoaded = true;
                // A failed next page ends its loading, so a later scroll asks for it again.
                if (loadingMore) {
                    loadingMore = false;
                    items.remove(progressItem);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                hasComment = true;
                break;
        }
        setProgressVisible(false);
        Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    private void setupRecycler() {
        adapter = new CommentDetailsRecyclerAdapter(getContext(), new VideoListener(), new CommentViewListener());
        layoutManager = new LinearLayoutManager(getContext());
        commentRecycler.setLayoutManager(layoutManager);
        commentRecycler.setAdapter(adapter);
        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step while the last row is visible; the guards in
                // loadMoreReplies limit this to one request at a time.
                if (layoutManager.findLastVisibleItemPosition() == items.size() - 1)
                    loadMoreReplies();
            }
        });
        items = new ArrayList<>();
        adapter.setItems(items);
    }

    private void populateItems() {
        // Rows go in order: video, then comment, then replies; the spinner is hidden once they are
        // in.
        if (repliesLoaded && hasComment && video != null) {
            items.add(new RecyclerItemVideoInline(video));
            items.add(new RecyclerItemComment(comment));
            if (replies != null && replies.size() > 0) {
                for (int i = 0; i < replies.size(); i++) {
                    items.add(new RecyclerItemComment(replies.get(i)));
                }
            }
            setProgressVisible(false);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadMoreReplies() {
        // replies must be non-null because its last id is the cursor; with 20 replies loaded, the
        // cursor is the id of the 20th.
        if (!allRepliesLoaded && !loadingMore && replies != null) {
            loadingMore = true;
            items.add(progressItem);
            adapter.notifyDataSetChanged();
            userActions.loadReplies(commentId, replies.get(replies.size() - 1).getId(), 20);
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible)
            progressBar.setVisibility(View.VISIBLE);
        else
            progressBar.setVisibility(View.GONE);
    }

    private class PostCommentListener implements PostCommentView.Listener {
        @Override
        public void onCommentSubmitted(String text, String replyToId) {
            // Blank or whitespace-only text is ignored. replyToId isn't used, so every reply goes
            // to this screen's comment.
            if (!TextUtils.isEmpty(text) && text.trim().length() > 0) {
                userActions.postReply(text, commentId, UserHelpers.getUserId(getActivity()));
                // The input is cleared and the keyboard hidden right after the request, without
                // waiting for addReply.
                postCommentView.resetInput();
                MixpanelHelpers.getInstance(getContext()).trackComment(video);
                postCommentView.hideKeyboard();
            }
        }

        @Override
        public void onKeyboardHidden() {
            hideKeyboardOverlay();
        }

        @Override
        public void onKeyboardShown() {
            showKeyboardOverlay();
        }
    }

    private void showKeyboardOverlay() {
        keyboardOpenOverlay.setVisibility(View.VISIBLE);
    }

    private void hideKeyboardOverlay() {
        keyboardOpenOverlay.setVisibility(View.GONE);
    }

    /**
     * Only video taps do anything, opening the video's details screen; share, like and dislike are
     * empty.
     */
    private class VideoListener implements VideoView.Listener {

        @Override
        public void onVideoClick(Video video, View videoThumbnail) {
            startActivity(VideoDetailsActivity.createIntent(getContext(), video.getId()));
        }

        public void onShareClicked(Video video) {

        }

        public void onLikeClicked(Video video) {
        }

        public void onDislikeClicked(Video video) {
        }
    }

    private class CommentViewListener implements CommentView.Listener {

        @Override
        public void onCommentLiked(Comment comment) {
            // isReply picks the presenter call; replies posted on this screen get that flag in
            // addReply.
            if (comment.isReply()) {
                userActions.likeReply(comment, UserHelpers.getUserId(getContext()));
            } else {
                userActions.likeComment(comment, UserHelpers.getUserId(getContext()));
            }

        }

        @Override
        public void onReplyClicked(Comment comment) {

        }

        @Override
        public void onUserClicked(User user, View avatar, View username) {
            ProfileActivity.startWithSharedAvatar(getActivity(), user, avatar, username);
        }
    }
}
