package tv.sliver.android.features.livedetails;

import d.ac;

import e.a.b.a_2;
import e.c.e_2;
import e.c_2;
import e.i_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.parser.VideosParser;

/**
 * Presenter for the live-details screen. Each method sends one repository request and passes the
 * parsed result to the view. Failures call showNetworkError with a code: 0 for the live video, 1
 * for the user, 2 for the other requests.
 */
public class LiveDetailsPresenter implements LiveDetailsContract.UserActions {

    private final LiveDetailsContract.View view;
    private final VideosRepository videosRepository;
    private final UserRepository userRepository;

    public LiveDetailsPresenter(LiveDetailsContract.View mView, VideosRepository videosRepository, UserRepository userRepository) {
        this.view = mView;
        this.videosRepository = videosRepository;
        this.userRepository = userRepository;
    }

    /**
     * The view gets updateLive again on every poll reply, so it must handle repeated updates for
     * the same video.
     */
    public void loadVideo(String videoId) {
        videosRepository.getLive(videoId)
                .b(e.g.a_2.b())
                .a(a_2.a())
                // Repeat the request every 12 seconds
                .d(new e_2<c_2<? extends Void>, c_2<?>>() {
                    @Override
                    public c_2<?> call(c_2<? extends Void> observable) {
                        return observable.a(12L, TimeUnit.SECONDS);
                    }
                })
                .b(VideosParser.liveVideoParser)
                .b(new i_2<Video>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        // Code 0 marks a failure of the polled live video, as distinct from the
                        // user (1) and other requests (2).
                        LiveDetailsPresenter.this.view.showNetworkError(0);
                    }

                    @Override
                    public void a_(Video video) {
                        handleVideo(video);
                    }

                    private void handleVideo(Video video) {
                        view.updateLive(video);
                    }
                });
    }

    public void loadSubscribed(String userId, String channelId) {
        userRepository.hasSubscribedTo(userId, channelId)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(UserParser.relationStatusParser)
                .b(new i_2<Boolean>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void a_(Boolean res) {
                        handleSubscribed(res);
                    }

                    private void handleSubscribed(Boolean res) {
                        view.setIsSubscribed(res);
                    }
                });
    }

    /**
     * Failures are dropped with no error shown, so the view keeps whatever liked state it already
     * had.
     */
    public void loadLiked(String userId, String videoId) {
        userRepository.hasLikedVideo(userId, videoId)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(UserParser.relationStatusParser)
                .b(new i_2<Boolean>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                    }

                    @Override
                    public void a_(Boolean res) {
                        handleLiked(res);
                    }

                    private void handleLiked(Boolean res) {
                        view.setHasLiked(res);
                    }
                });
    }

    /**
     * The parsed list is passed to the view unchanged, with no filtering or empty check.
     */
    @Override
    public void getLives() {
        videosRepository.getLives()
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(VideosParser.liveCategoriesParser)
                .b(new i_2<ArrayList<Object>>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void a_(ArrayList<Object> lives) {
                        handleLives(lives);
                    }

                    private void handleLives(ArrayList<Object> lives) {
                        view.setRelatedLives(lives);
                    }
                });
    }

    /**
     * The subscribed flag is not fetched here. It goes straight through to updateUser with
     * whatever value the caller gave.
     */
    public void loadUser(String username, final boolean subscribed) {
        userRepository.getUser(username)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(UserParser.userParserUser)
                .b(new i_2<User>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(1);
                    }

                    @Override
                    public void a_(User user) {
                        handleUser(user);
                    }

                    private void handleUser(User user) {
                        // A null parsed user is skipped, so the view never receives null from this
                        // path.
                        if (user != null)
                            view.updateUser(user, subscribed);
                    }
                });
    }

    /**
     * Fire-and-forget: neither the reply nor an error reaches the view.
     */
    public void recordView(String videoId) {
        videosRepository.markVideoViewed(videoId)
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(new i_2<Response<ac>>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {

                    }

                    @Override
                    public void a_(Response<ac> acResponse) {
                        handleResponse(acResponse);
                    }

                    private void handleResponse(Response<ac> res) {

                    }
                });
    }

    /**
     * Sends the video's current liked state with the request. The returned like count is
     * discarded, and only a failure (code 2) reaches the view.
     */
    public void likeVideo(Video video, String userId) {
        userRepository.likeVideo(userId, video.getId(), video.isLiked())
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(VideosParser.videoCountParser)
                .b(new i_2<Integer>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void a_(Integer likeCount) {
                        handleResult(likeCount);
                    }

                    private void handleResult(Integer likeCount) {

                    }
                });
    }

    /**
     * Sends the channel owner's current subscribed state. Any successful reply, true or false,
     * changes the subscriber count.
     */
    public void toggleSubscription(final Video video, String userId) {
        userRepository.subscribeToChannel(userId, video.getUser().getId(), video.getUser().isSubscribed())
                .b(e.g.a_2.b())
                .a(a_2.a())
                .b(UserParser.successParser)
                .b(new i_2<Boolean>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void a_(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void a_(Boolean result) {
                        handleResult(result);
                    }

                    private void handleResult(Boolean result) {
                        // The sign is read from isSubscribed() when the reply arrives, not when
                        // the request went out. True gives +1 and false gives -1. The Boolean
                        // result itself is not checked.
                        view.updateSubscriberCount(video.getUser().isSubscribed() ? 1 : -1);
                    }
                });
    }

    /**
     * The show methods only forward to the view. showStatus hands status to openSearchResults
     * unchanged.
     */
    public void showActions(Video video) {
        view.openVideoDetails(video);
    }

    public void showVideo(Video video) {

    }

    public void showDetails(Video video) {
        view.openLiveDetails(video);
    }

    public void showStatus(int status) {
        view.openSearchResults(status);
    }
}
