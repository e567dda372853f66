/*
 * Shows the user's followed channels, grouped under game titles, in a grid that supports pull to
 * refresh. An injected presenter fetches the data and calls back through the contract's View
 * methods, which toggle the progress, content and empty-state layouts, feed the adapter, or open
 * other screens. onViewCreated attaches the view to the presenter before asking for channels, and
 * onDestroyView disposes the presenter. The retry button and the refresh gesture both call
 * getChannels again.
 */
package tv.sliver.android.features.following.channels

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.following.FollowingFragmentDirections
import tv.sliver.android.features.gamechannels.GameChannelsActivity
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChannelView

class FollowedChannelsFragment : Fragment(), FollowedChannelsContract.View {


    /**
     * Both are injected in onCreate, so one presenter and one adapter serve every view this
     * fragment creates.
     */
    @Inject lateinit var presenter: FollowedChannelsPresenter
    @Inject lateinit var adapter: FollowedChannelsAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectFollowedChannelsFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_followed_channels, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter needs its view before getChannels, because results and loading states are
        // reported through it.
        presenter.setView(this)
        presenter.getChannels()
        setupRecyclerView()
        requireView().findViewById<TextView>(R.id.q3).setOnClickListener {
            // The presenter decides what happens on this tap, and navigateToChannels is the
            // matching callback.
            presenter.onViewGamesClicked()
        }

        requireView().findViewById<TextView>(R.id.a7).setOnClickListener {
            presenter.getChannels()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.I4).setOnRefreshListener {
            presenter.getChannels()
        }
    }

    override fun onDestroyView() {
        // The presenter is disposed together with the view because every callback here uses
        // requireView, which throws once the view is destroyed.
        presenter.dispose()
        super.onDestroyView()
    }

    fun setupRecyclerView() {
        // Portrait gives one column and any other orientation gives two.
        val maxSpan = when(resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 1
            else -> 2
        }

        val gridLayoutManager = GridLayoutManager(requireContext(), maxSpan)

        // In landscape, with maxSpan 2, two channels share a row while a title row spans both
        // columns; in portrait every item takes the single column.
        gridLayoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
            // Channels take one column, game titles span the whole row
            override fun getSpanSize(position: Int): Int {
                return when(adapter.getItemViewType(position)) {
                    1 -> {
                        1
                    }
                    else -> {
                        maxSpan
                    }
                }

            }
        }

        requireView().findViewById<RecyclerView>(R.id.E4).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.E4).adapter = adapter

        // The listener is set right after the adapter is attached, before any ChannelView is
        // created during layout.
        adapter.channelListener = object: ChannelView.Listener {
            override fun onGameSelected(game: SliverGame) {
                presenter.openGame(game)
            }

            override fun onChannelClicked(channel: Channel, thumbnailView: View) {
                presenter.openChannel(channel)
            }
        }
    }

    override fun showChannels(channels: List<Any>) {
        adapter.updateChannels(channels)
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.l4).visibility = View.VISIBLE
    }

    override fun navigateToChannels() {
        // findNavController searches this fragment's parents, so the action is resolved through
        // the navigation host that contains the hosting pager fragment.
        findNavController().navigate(FollowingFragmentDirections.toChannelsAction())
    }

    override fun showContent() {
        requireView().findViewById<ConstraintLayout>(R.id.b7).visibility = View.VISIBLE
    }

    override fun showGameChannels(game: SliverGame) {
        GameChannelsActivity.start(requireContext(), game)
    }

    override fun hideEmptyState() {
        requireView().findViewById<ConstraintLayout>(R.id.r3).visibility = View.GONE
    }

    override fun showEmptyState() {
        requireView().findViewById<ConstraintLayout>(R.id.r3).visibility = View.VISIBLE
    }

    override fun openChannel(channelId: String) {
        ChannelDetailsActivity.start(requireContext(), channelId)
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.l4).visibility = View.GONE
        // Also stops the pull-to-refresh spinner, so a refresh started by the gesture ends when
        // loading ends.
        requireView().findViewById<SwipeRefreshLayout>(R.id.I4).isRefreshing = false
    }

    override fun hideContent() {
        requireView().findViewById<ConstraintLayout>(R.id.b7).visibility = View.GONE
    }

    companion object {
        /**
         * Creates the fragment with no arguments; the pager adapter calls this for its second
         * page.
         */
        fun newInstance(): FollowedChannelsFragment {
            return FollowedChannelsFragment()
        }
    }




}
