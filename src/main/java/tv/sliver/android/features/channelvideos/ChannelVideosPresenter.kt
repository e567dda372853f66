/*
 * Loads a streamer's channel, follower count, follow status and paged videos through the API
 * clients, and pushes each result to the view on the main thread. Call setStreamerId and setView
 * before anything else, because both fields are lateinit. A successful channel load starts the
 * follower-count request, and that request's success starts the follow-status check. Each result
 * updates the shared channelMeta and re-sends the whole object. Videos, the isLoading flag and the
 * items list together make up the rows the view shows, and every subscription goes into one
 * CompositeDisposable.
 */
package tv.sliver.android.features.channelvideos

import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.models.ChannelMeta
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.parser.ChannelParser
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle
import tv.sliver.android.utils.UserPreferences

class ChannelVideosPresenter @Inject constructor(
        val apiManager: APIManager,
        val userPreferences: UserPreferences
) : ChannelVideosContract.UserActions {

    /**
     * Any call that reaches view before setView throws UninitializedPropertyAccessException, and
     * that includes rebuildItems.
     */
    private lateinit var view: ChannelVideosContract.View

    /**
     * Every request reads this, so setStreamerId must come first.
     */
    private lateinit var streamerId: String

    private val disposables: CompositeDisposable = CompositeDisposable()

    private var channel: Channel? = null
    /**
     * One object gathers the live, follower and following values from separate requests, so each
     * view update carries all the values known so far.
     */
    private var channelMeta: ChannelMeta = ChannelMeta()
    /**
     * Holds every page loaded so far; VideoListConsumer clears it for the first page and appends
     * later pages.
     */
    internal var videos: ArrayList<Video> = ArrayList()

    /**
     * The view gets this same instance once in setView, so it must be changed in place and never
     * reassigned.
     */
    private val items: ArrayList<Any> = ArrayList()
    /**
     * While this is true, rebuildItems adds the progress row at the end.
     */
    internal var isLoading: Boolean = false
    private val progressItem: RecyclerItemProgress = RecyclerItemProgress()

    /**
     * Rows are built as title, videos, then the optional progress row; for example, 20 videos
     * while loading give 22 items, and no videos give an empty list even while loading.
     */
    internal fun rebuildItems() {
        items.clear()

        if (videos.size > 0) {
            items.add(RecyclerItemTitle(2131951902))
            items.addAll(videos)

            if (isLoading)
                items.add(progressItem)
        }

        view.notifyDataChanged()
    }

    override fun getVideosList(query: String?) {
        // Only paging requests, which carry a non-null query, show the progress row; the first
        // load leaves the list as it is.
        if (query != null) {
            isLoading = true
            rebuildItems()
        }

        // Errors drop the spinner row and then reach the no-op handler, so the list keeps the
        // videos it already holds.
        val dis = apiManager.videoClient
                .getVideos(streamerId, query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // doOnError runs before the subscriber's error handler, so the spinner is
                    // cleared even though that handler does nothing.
                    isLoading = false
                    rebuildItems()
                }
                .subscribe(VideoListConsumer(query, this),
                        GeneralErrorHandler(IgnoreErrorHandler))

        disposables.add(dis)
    }

    /**
     * The channel load and the first video page run independently and in parallel.
     */
    override fun getData() {
        getStreamer()
        getVideosList()
    }

    override fun setStreamerId(streamerId: String) {
        this.streamerId = streamerId
    }

    override fun setView(view: ChannelVideosContract.View) {
        this.view = view

        view.showVideos(items)
    }

    override fun getFollowersCount() {
        val dis = apiManager.channelClient
                .getFollowCount(streamerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    channelMeta.followers = it
                    view.showChannelMeta(channelMeta)

                    // The follow status is only fetched after the follower count succeeds, so it
                    // never loads if that request fails.
                    loadFollowStatus()
                }, GeneralErrorHandler())

        disposables.add(dis)
    }

    override fun getStreamer() {
        val dis = apiManager.channelClient
                .getChannel(streamerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    channel = it
                    getFollowersCount()
                    view.showChannel(it)
                    // The channel counts as live only when its status is exactly "on".
                    channelMeta.isLive = it.status == "on"
                    view.showChannelMeta(channelMeta)

                    view.hideProgress()
                }, GeneralErrorHandler {
                    view.showEmptyState()
                    view.hideProgress()
                })

        disposables.add(dis)
    }

    override fun loadFollowStatus() {
        // With no stored user id, the method returns without sending a request.
        val currentUserId = userPreferences.getUserId() ?: return
        val dis = apiManager.channelClient
                .getFollowChannel(currentUserId, streamerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Following is taken from whether the HTTP response was successful, not from
                    // its body.
                    channelMeta.isFollowing = it.isSuccessful
                    view.showChannelMeta(channelMeta)

                }, GeneralErrorHandler())

        disposables.add(dis)
    }

    override fun toggleFollow() {
        val currentUserId = userPreferences.getUserId() ?: return
        val dis = apiManager.channelClient
                .postChannelAction(streamerId, ChannelParser.sendFollow(currentUserId))
                .subscribeOn(Schedulers.io())
                .map(FollowResponseMapper)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    channelMeta.isFollowing = it.following
                    view.showChannelMeta(channelMeta)

                }, GeneralErrorHandler())

        disposables.add(dis)
    }

    override fun onFollowClicked() {
        toggleFollow()
    }

    override fun openChat() {
        view.navigateToChannel(streamerId)
    }

    override fun loadMoreIfNeeded(layoutManager: LinearLayoutManager) {
        // Request the next page when the last loaded video is the last visible item
        if (layoutManager.findLastVisibleItemPosition() == items.size - 1) {
            // A multiple of 20 suggests the last page was full, so more may exist; 40 videos
            // request more, 35 do not. The Video check blocks a second request while the progress
            // row is last, and it stops an empty list (0 % 20 == 0, last position -1) from
            // triggering a request.
            if (videos.size % 20 == 0 && items.lastOrNull() is Video)
                // The id of the last loaded video is sent as the cursor for the next page.
                getVideosList(videos[videos.size - 1].id)
        }
    }

    override fun openVideo(videoId: String) {
        view.navigateToVideo(videoId)
    }
}
