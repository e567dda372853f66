package tv.sliver.android.tv.browse

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.network.GeneralErrorHandler
import tv.sliver.android.tv.browse.ui.CustomListRow
import tv.sliver.android.tv.browse.ui.CustomListRowPresenter
import tv.sliver.android.tv.login.TvLoginActivity
import tv.sliver.android.tv.playback.TvPlaybackActivity
import tv.sliver.android.tv.profile.TvProfileActivity
import tv.sliver.android.tv.signup.TvSignupActivity

/**
 * Main fragment responsible for showing the TV browse screen.
 */
class TvBrowseFragment : BrowseSupportFragment() {

    @Inject
    lateinit var browseViewModelFactory: TvBrowseViewModel.Factory

    lateinit var browseViewModel: TvBrowseViewModel
    private lateinit var backgroundManager: BackgroundManager

    /**
     * One listener instance is built on first access and shared by every channel presenter.
     */
    private val channelListenerLazy = lazy { ChannelListener() }
    inner class ChannelListener : TvChannelView.Listener {
        override fun onChannelSelected(channel: Channel) {
            browseViewModel.openChannel(channel)
        }
    }
    private val channelListener: TvChannelView.Listener get() = channelListenerLazy.value

    private val sidebarTitleListenerLazy =
        lazy { SidebarTitleListener() }
    inner class SidebarTitleListener : TvSidebarRowPresenter.Listener {
        override fun onRowSelected(position: Int) {
            browseViewModel.navigateTo(position)
        }
    }
    private val sidebarTitleListener: TvSidebarRowPresenter.Listener get() = sidebarTitleListenerLazy.value

    /**
     * Appends one row headed by the game's name, holding its channels in list order.
     */
    private fun addTopGameRow(rows: ArrayList<Any>, game: SliverGame, channels: List<Channel>) {
        val title = HeaderItem(game.name)
        val adapter = ArrayObjectAdapter(TvChannelPresenter(channelListener))
        adapter.addAll(0, channels)
        rows.add(CustomListRow(title, adapter))
    }

    private fun bindBrowseData(data: TvBrowseData) {
        val rows = ArrayList<Any>()

        // The home row is always added, even when homeChannels is empty.
        val homeTitle = HeaderItem(resources.getString(R.string.home))
        val homeAdapter =
            ArrayObjectAdapter(TvChannelPresenter(channelListener))
        homeAdapter.addAll(0, data.homeChannels)
        rows.add(CustomListRow(homeTitle, homeAdapter))

        // The following row is left out entirely when there are no followed channels.
        if (data.followingChannels.isNotEmpty()) {
            val followingTitle = HeaderItem(resources.getString(R.string.title_followed_channels))
            val followingAdapter =
                ArrayObjectAdapter(TvChannelPresenter(channelListener))
            followingAdapter.addAll(0, data.followingChannels)
            rows.add(CustomListRow(followingTitle, followingAdapter))
        }

        // topGames must have an entry for every non-empty channel list, e.g. a non-empty
        // topGameChannels3 reads topGames[2] and throws if topGames has fewer than three.
        if (data.topGames.isNotEmpty()) {

            if (data.topGameChannels1.isNotEmpty()) {
                addTopGameRow(rows, data.topGames[0], data.topGameChannels1)
            }

            if (data.topGameChannels2.isNotEmpty()) {
                addTopGameRow(rows, data.topGames[1], data.topGameChannels2)
            }

            if (data.topGameChannels3.isNotEmpty()) {
                addTopGameRow(rows, data.topGames[2], data.topGameChannels3)
            }
        }

        // Signed-out users get separate sign-in and sign-up rows; signed-in users get a single row
        // with name and avatar. These rows hold no items, only a distinct integer each.
        if (data.user == null) {
            val loginTitle = HeaderItem(getString(R.string.sign_in))
            val loginAdapter =
                ArrayObjectAdapter()
            rows.add(CustomListRow(loginTitle, loginAdapter, 1))
            val signupTitle = HeaderItem(getString(R.string.signup))
            val signupAdapter =
                ArrayObjectAdapter()
            rows.add(CustomListRow(signupTitle, signupAdapter, 2))
        } else {
            val userTitle = HeaderItem(data.user?.username)
            val userAdapter =
                ArrayObjectAdapter()
            rows.add(CustomListRow(userTitle, userAdapter, 3, data.user?.avatarUrl))
        }

        // After the first bind the existing row adapter is refilled in place rather than replaced;
        // only the first bind creates it.
        adapter?.let { currentAdapter: ObjectAdapter ->
            val rowAdapter = currentAdapter as ArrayObjectAdapter
            rowAdapter.setItems(rows, null)
            rowAdapter.notifyArrayItemRangeChanged(0, rows.size)
        } ?: run {
            val rowAdapter =
                ArrayObjectAdapter(CustomListRowPresenter())
            rowAdapter.addAll(0, rows)
            adapter = rowAdapter
        }
    }

    private fun setUpSidebar() {
        badgeDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.tv_sliver_sidebar_logo)
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        brandColor = ContextCompat.getColor(requireContext(), R.color.black)

        onItemViewSelectedListener =
            createItemSelectedListener()

        // Every header uses TvSidebarRowPresenter, whatever the row type.
        setHeaderPresenterSelector(object : PresenterSelector() {
            override fun getPresenter(o: Any): Presenter =
                TvSidebarRowPresenter(sidebarTitleListener)
        })

        backgroundManager = BackgroundManager.getInstance(requireActivity())
        backgroundManager.attach(requireActivity().window)
        backgroundManager.setColor(ContextCompat.getColor(requireContext(), R.color.transparent))
    }

    /**
     * Restores the transparent background used when no channel is selected.
     */
    protected fun resetBackground() {
        backgroundManager.clearDrawable()
        backgroundManager.setColor(ContextCompat.getColor(requireContext(), R.color.transparent))
    }

    protected fun createItemSelectedListener(): OnItemViewSelectedListener =
        object : OnItemViewSelectedListener {
            override fun onItemSelected(
                itemViewHolder: Presenter.ViewHolder?,
                item: Any?,
                rowViewHolder: RowPresenter.ViewHolder?,
                row: Row?
            ) {
                // The mapper blocks until the blurred thumbnail is loaded, so it runs on a
                // background scheduler and the bitmap is handed back on another before touching
                // the background.
                if (item is Channel) {
                    Observable
                        .just(item)
                        .subscribeOn(Schedulers.io())
                        .map(BlurredThumbnailMapper(this@TvBrowseFragment, item))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { setBackgroundBitmap(it) },
                            GeneralErrorHandler(NoOpErrorHandler)
                        )
                } else {
                    // Any other selection, including a null item, clears the background.
                    resetBackground()
                }
            }
        }

    protected fun setBackgroundBitmap(bitmap: Bitmap) {
        backgroundManager.setDrawable(BitmapDrawable(resources, bitmap))
    }

    /**
     * Injection and the ViewModel lookup run before super.onCreate so both are ready before any
     * superclass lifecycle work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectTvBrowseFragment(
            this
        )
        browseViewModel = ViewModelProviders
            .of(this, browseViewModelFactory)
            .get(TvBrowseViewModel::class.java)

        super.onCreate(savedInstanceState)
        browseViewModel.browseData.observe(this, Observer { data ->
            bindBrowseData(data)
        })

        // Only a true value opens login; false is ignored, as for startRegister.
        browseViewModel.startLogin.observe(this, Observer { start ->
            if (start) {
                TvLoginActivity.start(requireContext())
            }
        })

        browseViewModel.startRegister.observe(this, Observer { start ->
            if (start) {
                TvSignupActivity.start(requireContext())
            }
        })

        // Null values launch nothing, for both profile and channel.
        browseViewModel.startProfile.observe(this, Observer { data ->
            data?.let {
                TvProfileActivity.start(requireContext(), data)
            }
        })

        browseViewModel.startChannel.observe(this, Observer { data ->
            data?.let {
                TvPlaybackActivity.start(requireContext(), data)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Data is refetched on every resume, e.g. after returning from login or playback, and
        // every row is rebuilt from it.
        browseViewModel.getData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so sidebar and background settings are reapplied whenever
        // the view is recreated.
        setUpSidebar()
    }
}
