/*
 * Loads popular videos page by page from APIManager and keeps them in one list shared with the
 * view's adapter. A load without a video id clears the list and starts it with a title row. A load
 * with the last video's id appends a progress row, then swaps it for the new videos. Requests run
 * on the io scheduler, results are handled on the main thread, and every subscription goes into
 * one CompositeDisposable. setView must be called before any load, since view is lateinit.
 */
package tv.sliver.android.features.videos.popularlist

import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.models.Video
import tv.sliver.android.network.APIManager
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.ui.recyclermodels.RecyclerItemTitle

class PopularVideosListPresenter @Inject constructor(
    private val apiManager: APIManager
) : PopularVideosListContract.UserActions {

    private val disposables = CompositeDisposable()

    private val videoItems = ArrayList<Any>()

    private val progressItem = RecyclerItemProgress()

    private lateinit var view: PopularVideosListContract.View

    override fun getVideosList(videoId: String?) {
        view.hideError()
        if (videoId != null) {
            // Paging shows a progress row at the end of the list, while a first load shows the
            // full-screen progress bar instead.
            videoItems.add(progressItem)
            view.notifyDataChanged()
        } else {
            view.showLoading()
        }
        disposables.add(
            apiManager.videoClient.getVideos(lastVideoId = videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    VideosLoadedObserver(
                        videoId,
                        this
                    ),
                    GeneralErrorHandler {
                        view.hideLoading()
                        view.showError()
                    })
        )
    }

    fun loadNextPageIfNeeded(layoutManager: LinearLayoutManager) {
        // Fetches only when the last item is visible and the count minus the title row is a
        // multiple of 20. For example, 41 items (title plus 40 videos) qualify and 35 do not. With
        // only the title, the count check passes, but the Video check below stops it. While a
        // progress row sits at the end, the same Video check blocks a second request.
        if (layoutManager.findLastVisibleItemPosition() == videoItems.size - 1 &&
            (videoItems.size - 1) % 20 == 0
        ) {
            if (videoItems[videoItems.size - 1] is Video) {
                getVideosList((videoItems[videoItems.size - 1] as Video).id)
            }
        }
    }

    fun onVideoClicked(video: Video) {
        view.openVideoDetails(video)
    }

    override fun getData() {
        getVideosList()
    }

    override fun setView(view: PopularVideosListContract.View) {
        this.view = view
        // Hands over the same list object, so later edits here reach the adapter.
        view.setItems(videoItems)
    }

    /** Drops the running requests, so that none reaches a view that is gone. */
    fun dispose() {
        disposables.clear()
    }

    /**
     * url holds the videoId the request was made with, and null marks a first-page load.
     */
    private class VideosLoadedObserver(
        private val url: String?,
        private val presenter: PopularVideosListPresenter
    ) :
        Consumer<List<Video>> {

        override fun accept(list: List<Video>) {
            onVideosLoaded(list)
        }

        fun onVideosLoaded(listVideo: List<Video>) {
            if (url == null) {
                presenter.videoItems.clear()
                presenter.videoItems.add(RecyclerItemTitle(R.string.videos_pick))
            } else {
                // Takes out the progress row that getVideosList added before the new page is
                // appended.
                presenter.videoItems.remove(presenter.progressItem)
            }
            presenter.videoItems.addAll(listVideo)
            presenter.view.notifyDataChanged()
            // Both paths end here, which also stops a pull-to-refresh.
            presenter.view.hideLoading()
        }
    }
}
