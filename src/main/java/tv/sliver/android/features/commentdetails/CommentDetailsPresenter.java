package tv.sliver.android.features.commentdetails;

import e.a.b.a_2;
import e.i_2;

import java.util.ArrayList;

import tv.sliver.android.models.Comment;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.CommentsParser;
import tv.sliver.android.parser.VideosParser;

/**
 * Presenter for the comment details screen. Every result goes to the view, and every failure goes
 * through view.showError with a code: 1 for the comment, 0 for replies and the video, 2 for likes
 * and for posted replies.
 */
public class CommentDetailsPresenter implements CommentDetailsContract.UserActions {

    private final CommentDetailsContract.View view;

    private final VideosRepository videosRepository;
    private final UserRepository userRepository;

    public CommentDetailsPresenter(CommentDetailsContract.View videosView,
                             VideosRepository videosRepository,
                                   UserRepository userRepository) {
        this.view = videosView;
        this.videosRepository = videosRepository;
        this.userRepository = userRepository;
    }

    @Override
    public void loadComment(String commentId) {
        // CommentsParser.PARSE_COMMENT turns the response into a single Comment before it reaches
        // the callbacks below.
        videosRepository
                .getComment(commentId)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(CommentsParser.PARSE_COMMENT)
                .b(new i_2<Comment>() {
                    @Override
                    public void a_(Comment comment) {
                        onCommentReceived(comment);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        // If the view throws while showing the error, the exception is swallowed
                        // here; the other loaders let it propagate.
                        try {
                            view.showError(1);
                        } catch (Exception ignored) {}
                    }

                    public void onCommentReceived(Comment comment){
                        view.setComment(comment);
                    }
                });
    }

    @Override
    public void loadReplies(String commentId, String lastCommentId, int pageSize) {
        // Replies come in pages: lastCommentId marks where the previous page ended and pageSize
        // caps the count.
        videosRepository
                .listReplies(commentId, lastCommentId, pageSize)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(CommentsParser.PARSE_COMMENTS)
                .b(new i_2<ArrayList<Comment>>() {
                    @Override
                    public void a_(ArrayList<Comment> recyclerItemCommentComments) {
                        onRepliesReceived(recyclerItemCommentComments);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        view.showError(0);
                    }

                    // The whole page goes to the view, and view.setReplies decides whether to
                    // append or replace.
                    public void onRepliesReceived(ArrayList<Comment> replies){
                        view.setReplies(replies);
                    }
                });
    }

    @Override
    public void loadVideo(String videoId) {
        videosRepository.getVideo(videoId)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(VideosParser.PARSE_VIDEO)
                .b(new i_2<Video>() {
                    @Override
                    public void a_(Video video) {
                        onVideoReceived(video);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        view.showError(0);
                    }

                    public void onVideoReceived(Video video){
                        view.setVideo(video);
                    }
                });
    }

    @Override
    public void likeComment(Comment comment, String userId) {
        // The current liked state is sent with the comment id, so it must match what the user saw
        // before tapping.
        userRepository.likeVideo(userId, comment.getId(), comment.isLiked())
            .b(e.g.a_2.b())
            .a(a_2.a())
            .b(VideosParser.PARSE_LIKE_COUNT)
            .b(new i_2<Integer>() {
                @Override
                public void a_(Integer count) {
                    onLikeCountReceived(count);
                }

                @Override
                public void a() {

                }

                @Override
                public void a_(Throwable e) {
                    view.showError(2);
                }

                // The returned count overwrites the count on this same comment object, and the
                // list redraws only through refreshList. isLiked is not changed here.
                public void onLikeCountReceived(Integer count){
                    comment.setLikeCount(count);
                    view.refreshList();
                }
            });
    }

    @Override
    public void likeReply(Comment reply, String userId) {
        userRepository.likeVideo(userId, reply.getId(), reply.isLiked())
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(VideosParser.PARSE_LIKE_COUNT)
                .b(new i_2<Integer>() {
                    @Override
                    public void a_(Integer count) {
                        onLikeCountReceived(count);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        view.showError(2);
                    }

                    // This is the same flow as likeComment, but it updates the reply object.
                    public void onLikeCountReceived(Integer count){
                        reply.setLikeCount(count);
                        view.refreshList();
                    }
                });
    }

    @Override
    public void postReply(String videoId, String parentId, String commentText) {
        // CommentsParser builds the request body from the video, the parent and the text. The
        // response is parsed as one Comment and appended through view.addReply.
        videosRepository
                .postReply(CommentsParser.buildReplyRequest(videoId, parentId, commentText))
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(CommentsParser.PARSE_COMMENT)
                .b(new i_2<Comment>() {
                    @Override
                    public void a_(Comment comment) {
                        onReplyPosted(comment);
                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        view.showError(2);
                    }

                    public void onReplyPosted(Comment comment) {
                        view.addReply(comment);
                    }
                });
    }
}
