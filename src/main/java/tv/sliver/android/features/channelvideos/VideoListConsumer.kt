/*
 * Applies a loaded page to the presenter: a null query marks the first page and replaces the
 * videos, later pages are appended, then loading ends and the rows rebuild.
 */
package tv.sliver.android.features.channelvideos

import io.reactivex.functions.Consumer
import tv.sliver.android.models.Video

internal class VideoListConsumer(private val query: String?, private val presenter: ChannelVideosPresenter) : Consumer<List<Video>> {
    override fun accept(t: List<Video>?) {
        onVideosLoaded(t!!)
    }

    private fun onVideosLoaded(list: List<Video>) {
        if (query == null)
            presenter.videos.clear()
        presenter.videos.addAll(list)
        presenter.isLoading = false

        presenter.rebuildItems()
    }
}
