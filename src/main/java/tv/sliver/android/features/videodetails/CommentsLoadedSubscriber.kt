package tv.sliver.android.features.videodetails

import io.reactivex.functions.Consumer
import tv.sliver.android.models.Comment

/**
 * Adds loaded comments to the comment list of the [VideoDetailsPresenter], clearing it first when no comment id was given, and refreshes the items.
 */
internal class CommentsLoadedSubscriber(private val commentId: String?, private val presenter: VideoDetailsPresenter) : Consumer<List<Comment>> {
    /**
     * A null commentId means a first page, which replaces the list; otherwise the page is
     * appended.
     */
    override fun accept(it: List<Comment>?) {
        if (commentId == null) presenter.comments.clear()

        // A null list throws here.
        presenter.comments.addAll(it!!)
        presenter.refreshItems()
    }
}
