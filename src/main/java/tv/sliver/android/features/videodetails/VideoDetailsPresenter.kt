/*
 * Drives the video details screen: it loads a video, then the owner's channel, follow count,
 * follow state and subscription, plus the viewer's like state and comments, and pushes results to
 * the view. Every request runs on the io scheduler, delivers on the main thread and is added to
 * one CompositeDisposable, so getData can cancel a previous load and start again. Results are
 * written into a single VideoDetailsData object that the view receives once in setView, and
 * refreshItems rebuilds its item list. Callers must run setView and setInfos before getData,
 * because view and videoId are lateinit.
 */
package tv.sliver.android.features.videodetails

import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.models.Comment
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.parser.VideoParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle
import tv.sliver.android.utils.UserPreferences

class VideoDetailsPresenter @Inject constructor(val apiManager: APIManager, val userPreferences: UserPreferences) : VideoDetailsContract.UserActions {

    private lateinit var view: VideoDetailsContract.View
    /**
     * Read by nearly every request, so it must be set through setInfos before getData or any
     * action runs, or access throws.
     */
    private lateinit var videoId: String

    /**
     * Stays null until loadChannel succeeds, so the channel navigation and follow actions do
     * nothing before then.
     */
    private var channel: Channel? = null
    private var video: Video? = null
    private var commentsVisible = false
    private var loadingComments = false
    /**
     * Counts comments posted here since the last full reload. They are inserted at the front of
     * the list, so paging subtracts them to get the count that came from the server.
     */
    private var postedComments = 0

    private val disposables = CompositeDisposable()
    /**
     * The view gets this same instance in setView, so later changes show up when refreshList is
     * called, without passing it again.
     */
    private val videoDetailsData = VideoDetailsData(ArrayList())
    /**
     * Internal because CommentsLoadedSubscriber clears it and appends pages to it.
     */
    internal val comments = ArrayList<Comment>()

    override fun getVideo() {
        apiManager.videoClient.getVideo(videoId)
                .subscribeOn(Schedulers.io())
                .map(ChannelParser.parseLivestreamFromVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        {
                            video = it

                            view.setPlayerVideo(it)

                            // Loads the first page, so the comment list is replaced rather than
                            // appended to.
                            getComments()

                            // The video's user id serves as the channel id for all four channel
                            // requests, and they run only when that id is non-null.
                            it.user?.id?.let(::loadChannel)
                            it.user?.id?.let(::loadFollowCount)
                            it.user?.id?.let(::loadFollowState)
                            it.user?.id?.let(::loadSubscription)
                        },
                        GeneralErrorHandler {
                            // A failed video load ends the whole screen load in the error state.
                            view.hideLoading()
                            view.showError()
                        })
                .apply(disposables::add)
    }

    override fun setInfos(videoId: String) {
        this.videoId = videoId
    }

    override fun setView(view: VideoDetailsContract.View) {
        // Sends the shared data object and the current player size right away, so a view attached
        // again gets the existing state.
        this.view = view

        view.showDetails(videoDetailsData)
        view.setPlayerSize(commentsVisible)
    }

    override fun getData() {
        view.hideError()
        view.showLoading()

        // Cancels requests still in flight from an earlier load, so old results cannot overwrite
        // new ones. clear keeps the composite usable for the requests added next.
        disposables.clear()
        getVideo()

        loadLikeState(videoId)
        incrementViewCount(videoId)
    }

    override fun loadLikeState(videoId: String) {
        // The !! throws if no user id is stored.
        apiManager.videoClient.getLike(userPreferences.getUserId()!!, videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { liked ->
                            videoDetailsData.apply {
                                liking = liked
                            }

                            view.refreshList()
                        },
                        GeneralErrorHandler())
                .apply(disposables::add)
    }

    private fun hideCommentInput() {
        view.setCommentButtonVisible(true)
        view.setDimOverlayVisible(false)
        view.setCommentInputVisible(false)
    }

    override fun getComments(commentId: String?) {
        // A full reload replaces the list, so the count of locally posted comments starts again at
        // zero.
        if (commentId == null) postedComments = 0
        // Blocks loadMoreComments from starting a second request. doFinally resets it on success,
        // on error and on dispose.
        loadingComments = true
        apiManager.videoClient.getComments(videoId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { loadingComments = false }
                .subscribe(
                        CommentsLoadedSubscriber(commentId, this),
                        GeneralErrorHandler(IgnoreErrorHandler.instance))
                .apply(disposables::add)
    }

    override fun loadChannel(channelId: String) {
        apiManager.channelClient.getChannel(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            channel = it

                            refreshItems()

                            // The live flag is true only when the status string is exactly "on".
                            videoDetailsData.showLive = it.status == "on"
                            view.hideLoading()
                        },
                        GeneralErrorHandler {
                            view.hideLoading()
                            view.showError()
                        }).apply(disposables::add)
    }

    override fun loadFollowCount(channelId: String) {
        apiManager.channelClient.getFollowCount(channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            videoDetailsData.followsCount = it

                            view.refreshList()
                        }, GeneralErrorHandler()
                ).apply(disposables::add)
    }

    override fun loadFollowState(channelId: String) {
        apiManager.channelClient.getFollowChannel(userPreferences.getUserId()!!, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The follow state comes from whether the response succeeded, not from
                            // a value in its body.
                            videoDetailsData.following = it.isSuccessful
                            view.refreshList()
                        }, GeneralErrorHandler()
                ).apply(disposables::add)
    }

    private fun incrementViewCount(videoId: String) {
        apiManager.videoClient.incrementViewCount(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
                .apply(disposables::add)
    }

    override fun loadSubscription(channelId: String) {
        apiManager.userClient.getUserSub(userPreferences.getUserId()!!, channelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Only the status "active" counts as subscribed. A failed request also
                            // shows as not subscribed.
                            videoDetailsData.sub = it.subscriptionStatus == "active"
                            view.refreshList()
                        },
                        GeneralErrorHandler {
                            videoDetailsData.sub = false
                            view.refreshList()
                        }
                ).apply(disposables::add)
    }

    override fun toggleLike() {
        // The request sends the opposite of the current state, and local state flips only on
        // success. For example, liking false with likeCount 5 sends true, then sets liking true
        // and likeCount 6. A null likeCount stays null.
        apiManager.videoClient.like(userPreferences.getUserId()!!, videoId, !videoDetailsData.liking)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            videoDetailsData.liking = !videoDetailsData.liking

                            video?.apply {
                                if (videoDetailsData.liking) {
                                    likeCount = likeCount?.plus(1)
                                } else {
                                    likeCount = likeCount?.minus(1)
                                }
                            }

                            view.refreshList()
                        },
                        GeneralErrorHandler()
                ).apply(disposables::add)
    }

    override fun toggleFollow(channelId: String) {
        // The same follow action is sent in both states. On success the local flag flips and
        // follows moves by one in the new direction.
        apiManager.channelClient.postChannelAction(channelId, ChannelParser.sendFollow(userPreferences.getUserId()!!))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            videoDetailsData.following = !videoDetailsData.following
                            channel?.apply {
                                if (videoDetailsData.following) {
                                    follows += 1
                                } else {
                                    follows -= 1
                                }
                            }
                            view.refreshList()
                        },
                        GeneralErrorHandler {
                            view.showMessage(it?.errorMessage ?: "An unknown error happened", 1)
                        })
                .apply(disposables::add)
    }

    /**
     * Cancels all pending requests but leaves the composite open, so a later getData can add new
     * ones.
     */
    override fun clearDisposables() = disposables.clear()

    override fun loadMoreComments(layoutManager: LinearLayoutManager) {
        // Requests the next page only when the last item is visible, no page is loading and the
        // loaded comment count is a nonzero multiple of 10. With 20 comments it fetches after the
        // 20th. With 23 it does not fetch.
        if (!loadingComments &&
                layoutManager.findLastVisibleItemPosition() == videoDetailsData.items.size - 1 &&
                comments.size > postedComments &&
                (comments.size - postedComments) % 10 == 0) {
            // The last comment's id is passed as the page cursor. A non-null id makes
            // CommentsLoadedSubscriber append instead of clearing. With 11 comments, one of them
            // posted here, the difference is 10, so the next page is still requested.
            getComments(comments[comments.size - 1].id)
        }
    }

    override fun onViewDetached() {}

    override fun onLikeClicked() = toggleLike()

    override fun postComment(content: String) {
        // The input closes before the request is sent, so it stays closed even if posting fails.
        hideCommentInput()

        apiManager.videoClient.postComment(VideoParser.createVideoComment(content, userPreferences.getUserId()!!, videoId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The new comment goes to the top, and postedComments grows by one so
                            // the paging check still counts only server comments.
                            comments.add(0, it)
                            postedComments += 1
                            refreshItems()
                        },
                        GeneralErrorHandler {
                            // Shows the server's error message when there is one, otherwise a
                            // generic string resource.
                            it?.errorMessage?.let { view.showMessage(it, 1) }
                                    ?: run { view.showSnackbarMessage(R.string.comment_post_generic_error, 1) }
                        })
                .apply(disposables::add)
    }

    /**
     * Rebuilds the list in a fixed order: video, then channel, then a title and the comments.
     * Parts not loaded yet are left out, and the title appears only when there is at least one
     * comment.
     */
    internal fun refreshItems() {
        videoDetailsData.items.clear()

        video?.apply { videoDetailsData.items.add(video!!) }
        channel?.apply { videoDetailsData.items.add(channel!!) }

        if (comments.size > 0) {
            videoDetailsData.items.add(RecyclerItemTitle(R.string.comments_title))
            videoDetailsData.items.addAll(comments)
        }

        view.refreshList()
    }

    override fun openCommentInput() {
        view.setCommentButtonVisible(false)
        view.setDimOverlayVisible(true)
        view.setCommentInputVisible(true)
    }

    override fun closeCommentInput() {
        hideCommentInput()
    }

    override fun openChannelVideos() {
        // Navigation runs only once the channel is loaded and the needed field is non-null.
        // Otherwise the tap is ignored.
        channel?.userId?.let { view.openChannelVideos(it) }
    }

    override fun openBuySub() {
        channel?.user?.let { view.openBuySub(it) }
    }

    override fun followChannel() {
        channel?.userId?.apply(::toggleFollow)
    }

    override fun onPlayerModeChanged(mode: Int) {
        // The player size follows the comments-visible flag, not the new mode.
        view.setPlayerSize(commentsVisible)
        view.restoreSensorOrientationLater()
        // Visible only when mode is 1.
        view.setCommentButtonVisible(mode == 1)
    }

    override fun openChannel() {
        channel?.let { it.userId?.let { userId -> view.openChannel(userId) } }
    }

    override fun openDonate() {
        channel?.let { views -> views.user?.let { view.openDonate(it) } }
    }

    override fun togglePlayerSize() {
        // The view gets the value from before the flip. The first call passes false, then the flag
        // becomes true.
        view.setFullScreen(commentsVisible)
        commentsVisible = !commentsVisible
    }
}
