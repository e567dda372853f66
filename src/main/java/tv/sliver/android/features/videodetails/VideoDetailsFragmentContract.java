/*
 * Each View method is a callback that the presenter calls on the main thread once a request
 * answers, except openSearch, openVideoDetails and startReply, which it calls directly.
 */
package tv.sliver.android.features.videodetails;

import java.util.ArrayList;

import tv.sliver.android.models.Comment;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;

/**
 * The older video details screen (VideoDetailsFragment): what VideoDetailsFragmentPresenter hands
 * to it. The current screen has its own VideoDetailsContract.
 */
public class VideoDetailsFragmentContract {

    public interface View {
        void showVideo(Video video);

        void setUserInfos(User user);

        void setRelatedVideos(ArrayList<Object> videos);

        void setComments(ArrayList<Comment> comments);

        void setIsSubscribed(boolean isSubscribed);

        void setHasLiked(boolean hasLiked);

        void refreshAdapter();

        /**
         * The presenter passes +1 after a subscribe and -1 after an unsubscribe.
         */
        void updateSubscriberCount(int difference);

        void onCommentAdded(Comment comment);

        /**
         * reply may be null when the answer could not be parsed; otherwise it already carries its
         * parent comment id.
         */
        void onReplyAdded(Comment reply);

        /** Opens the comment bar to reply to this comment. */
        void startReply(Comment comment);

        /** 0: the video failed to load, 1: its details, 2: an action. */
        void showNetworkError(int statusCode);

        void openSearch(String query);

        void openVideoDetails(Video video);
    }
}
