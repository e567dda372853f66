/*
 * Shows the chat for one channel, driving everything through an injected presenter and adapter.
 * onCreate injects both, and onViewCreated restores the channel, attaches the fragment to the
 * presenter and joins the channel. The presenter then calls back through the View methods to set
 * up the list, push messages, set the channel and scroll. Raid and history events go to
 * chatroomListener, and onDestroy releases the presenter.
 */
package tv.sliver.android.features.chatroom

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.chatroom.views.ChatroomListener
import tv.sliver.android.models.chat.ChatRaidChannel
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.game.Channel

class ChatRoomFragment : Fragment(), ChatRoomContract.View {

    @Inject
    lateinit var presenter: ChatRoomPresenter

    @Inject
    lateinit var adapter: ChatRoomAdapter

    /**
     * Set only by newInstance or from saved state in onViewCreated; reading it before either has
     * happened throws UninitializedPropertyAccessException.
     */
    private lateinit var channel: Channel

    private var chatroomListener: ChatroomListener? = null

    private lateinit var layoutManager: LinearLayoutManager

    companion object {

        /**
         * Stores both values in fields rather than fragment arguments, so only the channel
         * survives recreation, through onSaveInstanceState, and a recreated fragment has a null
         * listener whose calls are skipped.
         */
        fun newInstance(channel: Channel, chatroomListener: ChatroomListener) =
            ChatRoomFragment().apply {
                this.channel = channel
                this.chatroomListener = chatroomListener
            }
    }

    override fun showRaidChannel(raidChannel: ChatRaidChannel) {
        chatroomListener?.onRaidChannelOpened(raidChannel)
    }

    /**
     * Replaces the entire list and redraws every row.
     */
    override fun showMessages(messages: List<ChatRootObject<Any>>) {
        adapter.messages = messages
        adapter.notifyDataSetChanged()
    }

    override fun scrollToPosition(offset: Int) {
        layoutManager.scrollToPosition(offset)
    }

    /**
     * Rejoins only when the user id differs, and the presenter joins the new channel before
     * this.channel is updated.
     */
    fun updateChannel(channel: Channel) {
        if (channel.userId != this.channel.userId) {
            presenter.joinChannel(channel)
            this.channel = channel
        }
    }

    fun refreshChat() {
        if (isResumed) presenter.refreshScroll()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter.scrollToBottom()
    }

    /**
     * Injection runs before super.onCreate so that presenter and adapter are set before any later
     * callback uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val app = requireActivity().application as SliverApplication
        app.appComponent.fragmentComponent.injectChatRoomFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131558506, container, false)
    }

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("argument_channel", channel)
        super.onSaveInstanceState(outState)
    }

    /**
     * Restoring the channel before attachView and joinChannel makes the presenter join the saved
     * channel after recreation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        savedInstanceState?.getParcelable<Channel>("argument_channel")?.let {
            channel = it
        }

        presenter.attachView(this)
        presenter.joinChannel(channel)
    }

    /**
     * layoutManager is lateinit and is assigned only here, so scrollToPosition needs this method
     * to have run first. The adapter gets its listener before it is attached so that quiz and
     * raffle views created afterwards receive it.
     */
    override fun setupRecyclerView() {
        adapter.giveawayItemListener = chatroomListener
        layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.chatRecyclerView).apply {
            layoutManager = this@ChatRoomFragment.layoutManager
            adapter = this@ChatRoomFragment.adapter
            setHasFixedSize(true)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // findLastVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1,
                    // when no item is visible.
                    presenter.updateAtBottom(this@ChatRoomFragment.layoutManager.findLastVisibleItemPosition())
                }
            })
        }
    }

    /**
     * A full refresh is needed because the channel is used when binding message and subscribe
     * rows.
     */
    override fun setAdapterChannel(channel: Channel) {
        adapter.channel = channel
        adapter.notifyDataSetChanged()
    }

    override fun setHistoryReceived(raidChannel: ChatRaidChannel?) {
        chatroomListener?.showChatRaid(raidChannel)
    }

    override fun restoreHiddenViews() {
        // requireActivity throws when the fragment is not attached, which this check avoids; the
        // cast assumes the host is ChannelDetailsActivity.
        if (isAdded) {
            (requireActivity() as ChannelDetailsActivity).restoreHiddenViews()
        }
    }

    override fun hideProgress() {
        // Does nothing when the view no longer exists.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
    }
}
