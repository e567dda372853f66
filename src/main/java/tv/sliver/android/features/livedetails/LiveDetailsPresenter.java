/*
 * Presenter for the live-details screen. It asks two repositories for live-video data,
 * subscription and like status, related lives and user data, and hands each result to the view.
 * Every method builds the same RxJava chain: the request runs on the io scheduler, the reply comes
 * back on the Android main thread, a parser function turns it into a model, and onNext passes it
 * to one view method. Only the live-video poll is kept, in livePolling, so that stopPolling can
 * cancel it. Errors reach the view as showNetworkError with code 0, 1 or 2, except in loadLiked
 * and recordView, whose onError bodies are empty.
 */
package tv.sliver.android.features.livedetails;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import tv.sliver.android.models.User;
import tv.sliver.android.models.Video;
import tv.sliver.android.network.UserRepository;
import tv.sliver.android.network.VideosRepository;
import tv.sliver.android.parser.UserParser;
import tv.sliver.android.parser.VideosParser;

public class LiveDetailsPresenter implements LiveDetailsContract.UserActions {

    private final LiveDetailsContract.View view;
    private final VideosRepository videosRepository;
    private final UserRepository userRepository;
    /**
     * Subscription of the running poll chain, or null before the first loadVideo. stopPolling
     * unsubscribes it but leaves the reference in place.
     */
    private Subscription livePolling;

    public LiveDetailsPresenter(LiveDetailsContract.View mView, VideosRepository videosRepository, UserRepository userRepository) {
        this.view = mView;
        this.videosRepository = videosRepository;
        this.userRepository = userRepository;
    }

    /**
     * The view gets updateLive again on every poll reply, so it must handle repeated updates for
     * the same video. A new call replaces the previous poll.
     */
    public void loadVideo(String videoId) {
        // Cancels any earlier poll first, so at most one poll chain started here feeds updateLive.
        stopPolling();
        // repeatWhen resubscribes to getLive each time the request completes. Because subscribeOn
        // sits above it, each repeated request is again started on the io scheduler.
        livePolling = videosRepository.getLive(videoId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                // Repeat the request every 12 seconds
                .repeatWhen(new Func1<Observable<? extends Void>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Void> observable) {
                        // Each item here marks the completion of the previous request. Delaying it
                        // by 12 seconds starts the next request 12 seconds after the last reply
                        // finished, not 12 seconds after it began. An error is not turned into a
                        // repeat, so it ends the chain.
                        return observable.delay(12L, TimeUnit.SECONDS);
                    }
                })
                .map(VideosParser.liveVideoParser)
                .subscribe(new Subscriber<Video>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, network or parsing, ends the poll for good. The view gets
                        // code 0, and polling resumes only if loadVideo is called again.
                        LiveDetailsPresenter.this.view.showNetworkError(0);
                    }

                    @Override
                    public void onNext(Video video) {
                        handleVideo(video);
                    }

                    private void handleVideo(Video video) {
                        view.updateLive(video);
                    }
                });
    }

    /**
     * Does nothing when no poll has been started yet.
     */
    public void stopPolling() {
        if (livePolling != null) {
            livePolling.unsubscribe();
        }
    }

    public void loadSubscribed(String userId, String channelId) {
        // One-shot request whose subscription is not stored. relationStatusParser turns the reply
        // into a Boolean that goes straight to setIsSubscribed. Failures report code 2.
        userRepository.hasSubscribedTo(userId, channelId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.relationStatusParser)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void onNext(Boolean res) {
                        handleSubscribed(res);
                    }

                    private void handleSubscribed(Boolean res) {
                        view.setIsSubscribed(res);
                    }
                });
    }

    public void loadLiked(String userId, String videoId) {
        // Same chain as loadSubscribed, but the error handler is empty, so on failure the view
        // receives nothing and keeps its current liked state.
        userRepository.hasLikedVideo(userId, videoId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.relationStatusParser)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean res) {
                        handleLiked(res);
                    }

                    private void handleLiked(Boolean res) {
                        view.setHasLiked(res);
                    }
                });
    }

    @Override
    public void getLives() {
        // liveCategoriesParser turns the reply into one list of plain Objects, which is handed
        // whole to setRelatedLives. Failures report code 2.
        videosRepository.getLives()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(VideosParser.liveCategoriesParser)
                .subscribe(new Subscriber<ArrayList<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void onNext(ArrayList<Object> lives) {
                        handleLives(lives);
                    }

                    private void handleLives(ArrayList<Object> lives) {
                        view.setRelatedLives(lives);
                    }
                });
    }

    /**
     * subscribed is not fetched here. It is passed through unchanged to updateUser together with
     * the fetched user.
     */
    public void loadUser(String username, final boolean subscribed) {
        userRepository.getUser(username)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.userParserUser)
                .subscribe(new Subscriber<User>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(1);
                    }

                    @Override
                    public void onNext(User user) {
                        handleUser(user);
                    }

                    private void handleUser(User user) {
                        // A null from userParserUser is dropped silently, so updateUser is only
                        // ever called with a real user.
                        if (user != null)
                            view.updateUser(user, subscribed);
                    }
                });
    }

    public void recordView(String videoId) {
        videosRepository.markVideoViewed(videoId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> acResponse) {
                        handleResponse(acResponse);
                    }

                    private void handleResponse(Response<ResponseBody> res) {

                    }
                });
    }

    public void likeVideo(Video video, String userId) {
        // The video's id and its current isLiked value are sent as arguments. videoCountParser
        // parses the reply into an Integer. Failures report code 2.
        userRepository.likeVideo(userId, video.getId(), video.isLiked())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(VideosParser.videoCountParser)
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void onNext(Integer likeCount) {
                        handleResult(likeCount);
                    }

                    private void handleResult(Integer likeCount) {

                    }
                });
    }

    public void toggleSubscription(final Video video, String userId) {
        // The channel id and the isSubscribed flag both come from video.getUser(). video is final
        // because the inner subscriber reads it again when the reply arrives.
        userRepository.subscribeToChannel(userId, video.getUser().getId(), video.getUser().isSubscribed())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(UserParser.successResponseParser)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LiveDetailsPresenter.this.view.showNetworkError(2);
                    }

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    private void handleResult(Boolean result) {
                        // The delta is based on video.getUser().isSubscribed() as read when the
                        // reply arrives, not on result. If the flag is true, the view gets +1; if
                        // it is false, it gets -1. Nothing here changes the flag itself.
                        view.updateSubscriberCount(video.getUser().isSubscribed() ? 1 : -1);
                    }
                });
    }

    /**
     * The open methods only forward to the view. openCategory hands categoryIndex to openSearchResults
     * unchanged.
     */
    public void openVideo(Video video) {
        view.openVideoDetails(video);
    }

    public void showVideo(Video video) {

    }

    public void openLive(Video video) {
        view.openLiveDetails(video);
    }

    public void openCategory(int categoryIndex) {
        view.openSearchResults(categoryIndex);
    }
}
