/*
 * Hosts the popular videos list and acts as the View of PopularVideosListPresenter. The presenter
 * is injected in onCreate, and onViewCreated then registers the fragment. That registration calls
 * setItems with the presenter's own list before getData starts the first load. Retry and
 * pull-to-refresh both reload from the first page, and scrolling lets the presenter decide whether
 * to fetch the next one. Results arrive as edits to that shared list followed by
 * notifyDataChanged.
 */
package tv.sliver.android.features.videos.popularlist

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.models.Video
import tv.sliver.android.ui.VideoView

class PopularVideosListFragment : Fragment(), PopularVideosListContract.View {

    @Inject
    lateinit var presenter: PopularVideosListPresenter
    lateinit var adapter: PopularVideosListAdapter

    override fun setItems(items: ArrayList<Any>) {

        // The adapter wraps the presenter's list directly, so the presenter's edits show up after
        // notifyDataChanged.
        adapter = PopularVideosListAdapter(items, object : VideoView.Listener {
            override fun onVideoClick(video: Video, thumbnailView: View) {
                presenter.onVideoClicked(video)
            }
        })

        // Portrait shows one video per row and landscape shows two.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            1
        } else {
            2
        }

        val layoutManager = GridLayoutManager(requireContext(), spanCount)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Videos take one span, while title and progress rows fill the row, for example
                // both spans in landscape.
                return when (adapter.getItemViewType(position)) {
                    0 -> 1
                    else -> spanCount
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.all_videos_list)
            .setLayoutManager(layoutManager)
        requireView().findViewById<RecyclerView>(R.id.all_videos_list).setAdapter(adapter)

        requireView().findViewById<RecyclerView>(R.id.all_videos_list)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Runs on every scroll event, and the presenter checks the last visible
                    // position to decide whether a new page is due.
                    presenter.loadNextPageIfNeeded(layoutManager)
                }
            })
    }

    override fun openVideoDetails(video: Video) {
        val context = requireContext()
        // Only the video id is passed on to the details screen.
        VideoDetailsActivity.start(context, video.id)
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE
        // Also stops the pull-to-refresh spinner, because refreshes end through this same call.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout).isRefreshing =
            false
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE
    }

    override fun hideError() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_error).visibility = View.GONE
    }

    override fun showError() {
        requireView().findViewById<ConstraintLayout>(R.id.layout_error).visibility = View.VISIBLE
    }

    /**
     * Injection runs before super.onCreate, so presenter is set before onViewCreated uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectPopularVideosListFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_list_popular_videos, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setView must come first, because it calls setItems and sets the view that getData
        // reports to.
        presenter.setView(this)
        presenter.getData()

        requireView().findViewById<TextView>(R.id.retry).setOnClickListener {
            presenter.getData()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swiperefreshlayout)
            .setOnRefreshListener {
                presenter.getData()
            }
    }

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun notifyDataChanged() {
        // Needs setItems to have run already, since adapter is lateinit.
        adapter.notifyDataSetChanged()
    }

    companion object
}
