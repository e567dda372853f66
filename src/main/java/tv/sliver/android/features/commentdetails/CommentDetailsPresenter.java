/*
 * Loads one comment, its replies and its video for the comment details screen, and sends likes and
 * new replies. Each method builds the same Rx chain: a repository call subscribed on the io
 * scheduler, observed on the Android main thread, mapped by a parser, then an anonymous Subscriber
 * that passes the result to the view. Because map comes after observeOn, the parsers run on the
 * main thread. The only state is the three collaborators set in the constructor. The returned
 * subscriptions are not kept, so calls run independently and are never unsubscribed here. Failures
 * go to view.showError with an integer code fixed per operation.
 */
package tv.sliver.android.features.commentdetails;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import java.util.ArrayList;

import tv.sliver.android.models.Comment;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.CommentsParser;
import tv.sliver.android.parser.VideosParser;

public class CommentDetailsPresenter implements CommentDetailsContract.UserActions {

    /**
     * Receives every result and error; all callbacks reach it on the main thread because of
     * observeOn.
     */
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

    /**
     * The parsed comment goes to view.setComment; a failure reports code 1.
     */
    @Override
    public void loadComment(String commentId) {
        // CommentsParser.commentParser turns the response into a single Comment before it reaches
        // the callbacks below.
        videosRepository
                .getComment(commentId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CommentsParser.commentParser)
                .subscribe(new Subscriber<Comment>() {
                    @Override
                    public void onNext(Comment comment) {
                        onCommentReceived(comment);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is the only error handler that catches exceptions thrown by
                        // view.showError itself, so a failing view does not rethrow here.
                        try {
                            view.showError(1);
                        } catch (Exception ignored) {}
                    }

                    public void onCommentReceived(Comment comment){
                        view.setComment(comment);
                    }
                });
    }

    /**
     * lastCommentId and pageSize are passed unchanged to the repository for paging, and the parsed
     * list goes whole to view.setReplies; a failure reports code 0.
     */
    @Override
    public void loadReplies(String commentId, String lastCommentId, int pageSize) {
        videosRepository
                .listReplies(commentId, lastCommentId, pageSize)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CommentsParser.repliesParser)
                .subscribe(new Subscriber<ArrayList<Comment>>() {
                    @Override
                    public void onNext(ArrayList<Comment> recyclerItemCommentComments) {
                        onRepliesReceived(recyclerItemCommentComments);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(0);
                    }

                    public void onRepliesReceived(ArrayList<Comment> replies){
                        view.setReplies(replies);
                    }
                });
    }

    /**
     * VideosParser.videoParser turns the response into a Video for view.setVideo; a failure
     * reports code 0.
     */
    @Override
    public void loadVideo(String videoId) {
        videosRepository.getVideo(videoId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(VideosParser.videoParser)
                .subscribe(new Subscriber<Video>() {
                    @Override
                    public void onNext(Video video) {
                        onVideoReceived(video);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(0);
                    }

                    public void onVideoReceived(Video video){
                        view.setVideo(video);
                    }
                });
    }

    /**
     * Sends the comment's id with its current isLiked flag through userRepository.likeVideo, and
     * reads the response as a new like count.
     */
    @Override
    public void likeComment(Comment comment, String userId) {
        userRepository.likeVideo(userId, comment.getId(), comment.isLiked())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(VideosParser.videoCountParser)
            .subscribe(new Subscriber<Integer>() {
                @Override
                public void onNext(Integer count) {
                    onLikeCountReceived(count);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    view.showError(2);
                }

                public void onLikeCountReceived(Integer count){
                    // The count is written into the same Comment object the caller passed, so the
                    // row holding that object shows the new value once refreshList redraws the
                    // list.
                    comment.setLikeCount(count);
                    view.refreshList();
                }
            });
    }

    /**
     * Same flow as likeComment, but updates the reply object that was passed in; failures share
     * code 2 with likes and posting.
     */
    @Override
    public void likeReply(Comment reply, String userId) {
        userRepository.likeVideo(userId, reply.getId(), reply.isLiked())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(VideosParser.videoCountParser)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        onLikeCountReceived(count);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(2);
                    }

                    public void onLikeCountReceived(Integer count){
                        reply.setLikeCount(count);
                        view.refreshList();
                    }
                });
    }

    @Override
    public void postReply(String text, String commentId, String userId) {
        // CommentsParser builds the request body from the text, the parent and the author. The
        // response is parsed as one Comment and appended through view.addReply.
        videosRepository
                .postReply(CommentsParser.createReplyBody(text, commentId, userId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(CommentsParser.commentParser)
                .subscribe(new Subscriber<Comment>() {
                    @Override
                    public void onNext(Comment comment) {
                        onReplyPosted(comment);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Posting failures use the same code 2 as failed likes.
                        view.showError(2);
                    }

                    public void onReplyPosted(Comment comment) {
                        view.addReply(comment);
                    }
                });
    }
}
