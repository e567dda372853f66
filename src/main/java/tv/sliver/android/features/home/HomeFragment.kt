/*
 * Hosts the home screen and displays what HomePresenter loads. It injects the presenter and
 * adapter in onCreate, hands itself to the presenter and sets up the grid in onViewCreated, and
 * asks for data on every resume, on a tap on a7, and when the tab is shown. The presenter calls
 * back through the View methods to fill the adapter, toggle the spinner m4 and group b7, or open a
 * game or channel screen. Row taps go from the adapter's listeners to the presenter and back here,
 * and onDestroyView clears pending requests.
 */
package tv.sliver.android.features.home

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

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.gamechannels.GameChannelsActivity
import tv.sliver.android.features.home.category.HomeGameView
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChannelView

/**
 * Fragment used for displaying the homepage
 */
class HomeFragment : Fragment(), HomeContract.View {

    @Inject
    lateinit var presenter: HomePresenter
    @Inject
    lateinit var adapter: HomeAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectHomeFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onViewCreated, so coming back to the
        // screen reloads both lists.
        presenter.getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede any getData call, because the presenter's view is lateinit and getHomepage
        // uses it at once.
        presenter.setView(this)
        setupRecyclerView()

        requireView().findViewById<TextView>(R.id.a7).setOnClickListener { presenter.getData() }
    }

    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    fun setupRecyclerView() {
        // Set before the adapter is attached, because onCreateViewHolder reads these lateinit
        // fields when it builds channel and games rows.
        adapter.channelListener = object : ChannelView.Listener {
            override fun onGameSelected(game: SliverGame) {
                presenter.onGameClicked(game)
            }

            override fun onChannelClicked(channel: Channel, thumbnailView: View) {
                presenter.onChannelClicked(channel)
            }
        }

        adapter.gameListener = object : HomeGameView.Listener {
            override fun onGameClicked(game: SliverGame) {
                presenter.onGameClicked(game)
            }
        }
        // Portrait gives one column and landscape gives two.
        val spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 1 else 2
        val manager = GridLayoutManager(requireContext(), spanCount)
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Channels take up one slot, everything else spans all columns.
                return if (adapter.getItemViewType(position) == 0)
                    // Example in landscape: a channel takes 1 of 2 spans, so two channels sit side
                    // by side, while a title returns 2 and fills its own row.
                    1
                else
                    spanCount
            }
        })
        requireView().findViewById<RecyclerView>(R.id.E4).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.E4).adapter = adapter
    }

    override fun showItems(items: ArrayList<Any>) {
        adapter.setItems(items)
    }

    override fun showContent() {
        requireView().findViewById<ConstraintLayout>(R.id.b7).visibility = View.VISIBLE
    }

    override fun hideContent() {
        requireView().findViewById<ConstraintLayout>(R.id.b7).visibility = View.GONE
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.m4).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.m4).visibility = View.GONE
    }

    override fun openGame(game: SliverGame) {
        GameChannelsActivity.start(requireContext(), game)
    }

    override fun openChannel(channel: Channel) {
        ChannelDetailsActivity.start(requireContext(), channel.userId)
    }

    /** The older main navigation tells the home tab when it is shown: the list is loaded again, as on resume. */
    fun onTabVisible() {
        // Skipped while the fragment has no view, since getHomepage would otherwise drive views
        // that are not set up.
        if (view != null) presenter.getData()
    }

    /** Nothing on the home tab runs while it is hidden. */
    fun onTabHidden() {
    }

    companion object {
        const val SPAN_COUNT = 4 * 2

        @JvmStatic
        fun newInstance() = HomeFragment()
    }
}
