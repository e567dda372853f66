/*
 * Every load and action goes through request, which pairs a repository call returning a raw
 * Retrofit response with a parser and a callback. Each public method therefore only names its
 * endpoint, how to read the answer and what to tell the view. A failure in either the call or the
 * parser reaches the view as showNetworkError with a code: 0 for the video itself, 1 for details
 * around it, 2 for actions. The presenter keeps no state besides the view and the two
 * repositories. The like and subscribe methods read flags the UI has already flipped on the
 * models.
 */
package tv.sliver.android.features.videodetails;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import tv.sliver.android.models.Comment;
import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.CommentsParser;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.parser.VideosParser;

/**
 * Loads the older video details screen (the video, its author, related videos and comments) and
 * runs its actions (like, subscribe, comment, reply) through the RxJava 1 repositories.
 */
public class VideoDetailsFragmentPresenter {

    private final VideoDetailsFragmentContract.View view;
    private final VideosRepository videosRepository;
    private final UserRepository userRepository;

    public VideoDetailsFragmentPresenter(VideoDetailsFragmentContract.View view, VideosRepository videosRepository,
                                         UserRepository userRepository) {
        this.view = view;
        this.videosRepository = videosRepository;
        this.userRepository = userRepository;
    }

    public void loadVideo(String videoId) {
        // This is the only request that uses error code 0, which the screen treats as the video
        // failing to load.
        request(videosRepository.getVideo(videoId), VideosParser.videoParser, 0, new Action1<Video>() {
            @Override
            public void call(Video video) {
                view.showVideo(video);
            }
        });
    }

    public void loadRelatedVideos(String videoId) {
        request(videosRepository.listRelatedVideos(videoId), VideosParser.videoListParser, 1, new Action1<ArrayList<Object>>() {
            @Override
            public void call(ArrayList<Object> videos) {
                view.setRelatedVideos(videos);
            }
        });
    }

    public void loadUserInfos(String userId) {
        request(userRepository.getUser(userId), UserParser.userParser, 1, new Action1<User>() {
            @Override
            public void call(User user) {
                view.setUserInfos(user);
            }
        });
    }

    /** Counts a view of the video; the answer changes nothing on screen. */
    public void onVideoShown(String videoId) {
        // The callback is empty, but a failure still reports code 2 to the view.
        request(videosRepository.markVideoViewed(videoId), UserParser.successResponseParser, 2, new Action1<Boolean>() {
            @Override
            public void call(Boolean viewed) {
            }
        });
    }

    /** A page of comments: count of them after the comment whose id is cursor (null: the first page). */
    public void loadComments(String videoId, String cursor, int count) {
        request(videosRepository.listComments(videoId, cursor, count), CommentsParser.commentsParser, 1, new Action1<ArrayList<Comment>>() {
            @Override
            public void call(ArrayList<Comment> comments) {
                view.setComments(comments);
            }
        });
    }

    public void checkSubscription(String userId, String channelId) {
        // The relation parser turns the answer into a Boolean, which the view receives as a
        // primitive.
        request(userRepository.hasSubscribedTo(userId, channelId), UserParser.relationStatusParser, 1, new Action1<Boolean>() {
            @Override
            public void call(Boolean subscribed) {
                view.setIsSubscribed(subscribed);
            }
        });
    }

    public void checkLike(String userId, String videoId) {
        request(userRepository.hasLikedVideo(userId, videoId), UserParser.relationStatusParser, 1, new Action1<Boolean>() {
            @Override
            public void call(Boolean liked) {
                view.setHasLiked(liked);
            }
        });
    }

    public void onVideoClicked(Video video) {
        // Navigation needs no request, so the view is called directly.
        view.openVideoDetails(video);
    }

    /** The details list holds no "more" button of its own, so there is no further page to open. */
    public void onMoreClicked() {
    }

    /** Sends the liked state the actions bar has just set; the answer is the new like count. */
    public void toggleLike(final Video video, String userId) {
        // video.isLiked() is sent as the wanted state, so the UI must flip it before calling. The
        // answer replaces the local count: liking a video that had 10 likes sends true, the server
        // answers 11, and the row redraws with 11.
        request(userRepository.likeVideo(userId, video.getId(), video.isLiked()), VideosParser.videoCountParser, 2, new Action1<Integer>() {
            @Override
            public void call(Integer likeCount) {
                video.setLikeCount(likeCount);
                // This redraws the whole list so the new count shows.
                view.refreshAdapter();
            }
        });
    }

    /** The screen tells the user sharing can't be opened; nothing is sent. */
    public void shareVideo(Video video) {
    }

    /** Sends the author's subscribed state the author view has just set, then counts the change. */
    public void toggleSubscription(final Video video, String userId) {
        // The author's current isSubscribed flag is sent as the wanted state, so the author view
        // must set it before calling.
        request(userRepository.subscribeToChannel(userId, video.getUser().getId(), video.getUser().isSubscribed()),
                UserParser.successResponseParser, 2, new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The change comes from the flag as it stands when the answer arrives, not
                        // from the answer: a flag of true adds 1, false subtracts 1.
                        view.updateSubscriberCount(video.getUser().isSubscribed() ? 1 : -1);
                    }
                });
    }

    public void searchTag(String tag) {
        view.openSearch(tag);
    }

    public void likeComment(Comment comment, String userId) {
        // Comments and replies share one path, so liking either works the same way.
        likeCommentOrReply(comment, userId);
    }

    public void likeReply(Comment reply, String userId) {
        likeCommentOrReply(reply, userId);
    }

    public void replyToComment(Comment comment) {
        view.startReply(comment);
    }

    public void postComment(String text, String videoId, String userId) {
        request(videosRepository.postComment(CommentsParser.createCommentBody(text, videoId, userId)), CommentsParser.commentParser, 2,
                new Action1<Comment>() {
                    @Override
                    public void call(Comment comment) {
                        view.onCommentAdded(comment);
                    }
                });
    }

    public void postReply(String text, final String parentId, String userId) {
        request(videosRepository.postReply(CommentsParser.createReplyBody(text, parentId, userId)), CommentsParser.commentParser, 2,
                new Action1<Comment>() {
                    @Override
                    public void call(Comment reply) {
                        // The parsed reply can be null. The parent id is stored only on a real
                        // reply, and the view is told either way.
                        if (reply != null) {
                            reply.setParentCommentId(parentId);
                        }
                        view.onReplyAdded(reply);
                    }
                });
    }

    private void likeCommentOrReply(final Comment comment, String userId) {
        // Comment likes go through the same likeVideo call as videos, keyed by the comment's id,
        // and read the count with the same parser.
        request(userRepository.likeVideo(userId, comment.getId(), comment.isLiked()), VideosParser.videoCountParser, 2, new Action1<Integer>() {
            @Override
            public void call(Integer likeCount) {
                comment.setLikeCount(likeCount);
                view.refreshAdapter();
            }
        });
    }

    /** Runs the call off the main thread, parses its answer and hands it to onResult on the main thread. */
    private <T> void request(Observable<Response<ResponseBody>> call, Func1<Response<ResponseBody>, T> parser, final int errorCode,
                             final Action1<T> onResult) {
        // observeOn comes before map, so parsing runs on the main thread, and a parser exception
        // reaches onError exactly like a network failure.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(parser)
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The code chosen by the caller tells the view which kind of failure to
                        // show.
                        view.showNetworkError(errorCode);
                    }

                    @Override
                    public void onNext(T result) {
                        // The callback runs on the main thread with the parsed value, which may be
                        // null if the parser returns one.
                        onResult.call(result);
                    }
                });
    }
}
