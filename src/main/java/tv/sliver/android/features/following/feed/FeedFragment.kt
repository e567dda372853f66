/*
 * Feed screen. onCreate injects FeedPresenter. onViewCreated attaches the fragment as the
 * presenter's view, which at once hands over the presenter's inbox list for a new FeedAdapter, and
 * then starts a load. The retry button and swipe-to-refresh both call getData again. Results come
 * back through the View methods, row taps go through MessageListener to presenter methods, and
 * onDestroyView clears pending requests.
 */
package tv.sliver.android.features.following.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.buysub.BuySubActivity
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.following.feed.views.FeedMessageListener
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.models.User

class FeedFragment : Fragment(), FeedContract.View {
    @Inject
    lateinit var presenter: FeedPresenter
    /**
     * Assigned only in showInbox, so refreshFeed before setView would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: FeedAdapter
    /**
     * One listener instance is created on first use and shared by every adapter built in
     * showInbox.
     */
    private val messageListener: FeedMessageListener by lazy { MessageListener() }

    companion object {
        fun newInstance(): FeedFragment {
            return FeedFragment()
        }
    }

    /**
     * Hiding also ends the swipe-refresh spinner, so both a first load and a pull-to-refresh
     * finish through this one call.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).isRefreshing = false
        }
    }

    override fun showInbox(inbox: ArrayList<InboxMessage>) {
        // The adapter wraps the presenter's own list, so refreshFeed only has to notify after the
        // presenter refills it.
        adapter = FeedAdapter(inbox, messageListener)
        requireView().findViewById<RecyclerView>(R.id.feedList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.feedList).adapter = adapter
    }

    override fun refreshFeed() {
        adapter.notifyDataSetChanged()

        // The following badge is cleared only when the host is MainActivity; other hosts just get
        // the list refresh.
        if (requireActivity() is MainActivity) {
            (requireActivity() as MainActivity).setFollowingBadgeVisible(false)
        }
    }

    override fun setEmptyStateVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<ConstraintLayout>(R.id.emptyState).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.emptyState).visibility = View.GONE
        }
    }

    override fun openVideo(videoId: String) {
        VideoDetailsActivity.start(requireContext(), videoId)
    }

    override fun openChannel(channelId: String) {
        ChannelDetailsActivity.start(requireContext(), channelId)
    }

    override fun openBuySub(channel: User) {
        BuySubActivity.start(requireContext(), channel)
    }

    override fun showMessage(textAsset: Int) {
        Toast.makeText(requireContext(), getString(textAsset), Toast.LENGTH_LONG).show()
    }

    /**
     * Injection runs before super.onCreate, so presenter is set before anything later in creation
     * reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication)
                .appComponent
                .fragmentComponent
                .injectFeedFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558509, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView has to precede getData, because the presenter's view is lateinit and getData
        // calls it at once.
        presenter.setView(this)
        presenter.getData()
        requireView().findViewById<TextView>(R.id.emptyStateRetry).setOnClickListener {
            presenter.getData()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefresh).setOnRefreshListener {
            presenter.getData()
        }
    }

    override fun onDestroyView() {
        // Clearing requests before the view is torn down keeps late results from calling
        // requireView, which throws IllegalStateException when there is no view.
        presenter.dispose()
        super.onDestroyView()
    }

    /**
     * Maps row events to the presenter: user tap opens the target, comments show a hint, a like
     * change sends a like, and an image tap opens the source.
     */
    inner class MessageListener : FeedMessageListener {
        override fun onUserClick(message: InboxMessage) {
            presenter.openMessageTarget(message)
        }

        override fun onCommentsClick(message: InboxMessage) {
            presenter.showMessageHint(message)
        }

        override fun onLikeChanged(message: InboxMessage) {
            presenter.likeMessage(message)
        }

        override fun onImageClick(message: InboxMessage) {
            presenter.openMessageSource(message)
        }
    }
}
