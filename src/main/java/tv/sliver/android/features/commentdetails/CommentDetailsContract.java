/*
 * Defines the two sides of the comment details screen. View is what a screen implements to receive
 * the comment, its video, reply pages, a new reply, errors and refresh requests. UserActions is
 * what the screen calls to load data, post replies and like.
 */
package tv.sliver.android.features.commentdetails;

import java.util.ArrayList;

import tv.sliver.android.models.Comment;
import tv.sliver.android.models.Video;

public class CommentDetailsContract {
    public interface View {
        void showError(int error);
        void setVideo(Video video);
        void setComment(Comment comment);
        void setReplies(ArrayList<Comment> replies);
        void addReply(Comment reply);
        void refreshList();
    }

    public interface UserActions {
        void loadComment(String id);
        void loadVideo(String id);
        void loadReplies(String commentId, String nextIndex, int count);
        void postReply(String text, String commentId, String userId);
        void likeComment(Comment comment, String userId);
        void likeReply(Comment reply, String userId);
    }
}
