/*
 * Shows a streamer's channel details as a single-column list inside a two-span grid and sends
 * every user action to an injected presenter, which calls back through the ChannelContract view
 * methods to open screens, show snackbars or replace the list items. The channel comes either from
 * newInstance or from the saved-state Bundle in onCreate. It must be set before onViewCreated
 * hands it to the presenter and loads data. Injection in onAttach has to run before anything
 * touches presenter or adapter. The presenter is disposed whenever the view is destroyed and is
 * given the view again on the next onViewCreated.
 */
package tv.sliver.android.features.channeldetails.channelinfos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_channel_info.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.buysub.BuySubActivity
import tv.sliver.android.features.channeldetails.channelinfos.views.ChannelGrandRaffleView
import tv.sliver.android.features.channeldetails.channelinfos.views.ChannelInfoView
import tv.sliver.android.features.channeldetails.channelinfos.views.VideosListFooterView
import tv.sliver.android.features.channelvideos.ChannelVideosActivity
import tv.sliver.android.features.donate.DonateActivity
import tv.sliver.android.features.gamechannels.GameChannelsActivity
import tv.sliver.android.features.raffledetails.RaffleDetailsActivity
import tv.sliver.android.features.userdetails.UserDetailsActivity
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.User
import tv.sliver.android.models.Video
import tv.sliver.android.models.channel.LeaderboardUser
import tv.sliver.android.models.game.Channel
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.ui.VideoView
import tv.sliver.android.utils.showSnackbar

class ChannelInfoFragment : Fragment(), ChannelInfoContract.View {

    /**
     * Set by newInstance, bindChannel or onCreate's restore; reading it before any of these
     * throws, because it is lateinit.
     */
    private lateinit var channel: Channel

    /**
     * Only set through newInstance and never saved, so a fragment recreated from saved state has
     * none and openGiveaway then does nothing.
     */
    private var listener: Listener? = null

    @Inject
    lateinit var presenter: ChannelInfoPresenter

    @Inject
    lateinit var adapter: ChannelInfoAdapter

    /**
     * Sets the offset on the adapter and, when the first visible child is the ChannelInfoView
     * header, applies it to that child straight away; the isAdded check skips calls made while
     * detached.
     */
    fun updateSlideOffset(slideOffset: Float) {
        if (!this.isAdded) {
            return
        }

        adapter.slideOffset = slideOffset

        // A null recyclerView yields -1 and an empty one yields 0, so both skip the direct update.
        if ((recyclerView?.childCount ?: -1) > 0) {
            val view = recyclerView?.get(0)
            if (view is ChannelInfoView) {
                view.setMotionProgress(slideOffset)
            }
        }
    }

    fun scrollToTop() {
        if (!this.isAdded) {
            return
        }

        // Registered before the scroll so it sees the layout pass; RecyclerView calls onScrolled
        // with dy of 0 after a layout, so the header reset runs once the jump completes.
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Once vertical scrolling has stopped, reset the header and detach this listener
                if (dy == 0) {
                    val view = recyclerView[0]
                    if (view is ChannelInfoView) {
                        view.setMotionProgress(0f)
                    }

                    // Removing itself makes this a one-shot listener, so repeated scrollToTop
                    // calls don't pile up listeners.
                    recyclerView.removeOnScrollListener(this)
                }
            }
        })
        recyclerView.layoutManager?.scrollToPosition(0)
    }

    /**
     * Swaps in a new channel on an existing fragment and reloads; the presenter must already be
     * injected, which holds after onAttach.
     */
    fun bindChannel(channel: Channel) {
        this.channel = channel
        presenter.setChannel(channel)
        presenter.getData()
    }

    override fun openBuySub(channel: User) {
        BuySubActivity.start(this.requireContext(), channel)
    }

    override fun showError(message: String) {
        // The safe call makes this do nothing when the fragment has no activity, unlike
        // showErrorMessage, which throws through requireActivity.
        activity?.showSnackbar(message)
    }

    override fun openGiveaway(streamerId: String) {
        // The streamer id is not used here; the host is only told through its listener that it
        // should close.
        listener?.onClosed()
    }

    override fun showRaffle(raffle: Raffle) {
        RaffleDetailsActivity.start(this.requireContext(), raffle)
    }

    override fun showVideo(video: Video) {
        VideoDetailsActivity.start(this.requireContext(), video.id)
    }

    override fun hideLoading() {

    }

    override fun openUserDetails(userId: String) {
        UserDetailsActivity.start(this.requireContext(), userId)
    }

    override fun openDonate(streamer: User) {
        DonateActivity.launch(requireActivity(), streamer)
    }

    override fun showErrorMessage(messageRes: Int) {
        requireActivity().showSnackbar(resources.getString(messageRes))
    }

    override fun showItems(itemsList: List<Any>) {
        adapter.updateItems(itemsList)
    }

    override fun showGame(game: SliverGame) {
        GameChannelsActivity.start(this.requireContext(), game)
    }

    override fun openChannelVideos(userId: String) {
        ChannelVideosActivity.start(this.requireContext(), userId)
    }

    /**
     * Injection runs before super.onAttach so presenter and adapter exist for every later
     * lifecycle callback and for bindChannel.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectChannelInfoFragment(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the channel saved in onSaveInstanceState, because a recreated fragment doesn't
        // get the one newInstance assigned.
        savedInstanceState?.getParcelable<Channel>("channel")?.let {
            channel = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_channel_info, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen such as BuySubActivity asks for
        // the subscription status again.
        presenter.getSubStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached before setChannel and getData so that results from the presenter
        // have a view to reach.
        presenter.setView(this)
        presenter.setChannel(channel)
        presenter.getData()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        // Runs before super so the presenter's work ends while the views it updates still exist;
        // onViewCreated rebinds and reloads.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("channel", channel)
        super.onSaveInstanceState(outState)
    }

    fun setupRecyclerView() {
        recyclerView.adapter = adapter

        // There are two spans, but the lookup below returns 2 for every view type, so each item
        // takes a full row.
        recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (adapter.getItemViewType(position)) {
                    else -> 2
                    }
                }
            }
        }

        // Each adapter callback only forwards to the presenter, which decides what to open and
        // replies through the view methods above.
        adapter.infoListener = object : ChannelInfoView.Listener {
            override fun onFollowClick(follow: Boolean) {
                presenter.toggleFollow(follow)
            }

            override fun onDonateClick() {
                presenter.openDonate()
            }

            override fun onSubscribeClick() {
                presenter.openBuySub()
            }

            override fun onAvatarClick() {
                presenter.onUserClicked()
            }

            override fun onGameClick(game: SliverGame) {
                presenter.showGame(game)
            }
        }

        adapter.giveawaysListener = object : ChannelGrandRaffleView.Listener {
            override fun onRaffleSelected(raffle: Raffle, raffleNameView: View, raffleThumbnailView: View) {
                presenter.openRaffle(raffle)
            }
        }

        adapter.videoListener = VideoListener()

        adapter.adapterListener = object : ChannelInfoAdapter.Listener {
            override fun onUrlClicked(streamerId: String) {
                presenter.openGiveaway(streamerId)
            }

            override fun onDonatorsFilterSelected(topDonatorsFilter: TopDonatorsFilter) {
                presenter.filterTopDonators(topDonatorsFilter)
            }

            override fun onLeaderboardUserClicked(user: LeaderboardUser) {
                presenter.onUserClicked(user.userId)
            }
        }

        adapter.videosFooterListener = object: VideosListFooterView.Listener {
            override fun onMoreClick() {
                presenter.openChannelVideos()
            }

        }
    }

    /**
     * An inner class so it can reach the fragment's presenter; the thumbnail view is not used.
     */
    inner class VideoListener : VideoView.Listener {
        override fun onVideoClick(video: Video, thumbnailView: View) {
            presenter.openVideo(video)
        }

    }

    interface Listener {
        fun onClosed()
    }

    companion object {

        /**
         * Assigns the fields directly rather than through an arguments Bundle, so only the channel
         * outlives recreation, by way of onSaveInstanceState.
         */
        fun newInstance(channel: Channel, listener: Listener): ChannelInfoFragment {
            return ChannelInfoFragment().apply {
                this.channel = channel
                this.listener = listener
            }
        }
    }
}
