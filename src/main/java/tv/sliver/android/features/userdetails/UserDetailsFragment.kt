/*
 * Shows one user's profile as a grid list. The id comes from newInstance or from the saved-state
 * bundle, and onViewCreated attaches this view to the presenter. The presenter then fetches data
 * and calls back into the show, hide and setCurrentUser methods, which update the screen's views
 * and the injected UserDetailsListAdapter. Data is requested on resume, on swipe-to-refresh and on
 * retry, and presenter work is disposed in onStop.
 */
package tv.sliver.android.features.userdetails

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
import tv.sliver.android.features.donate.DonateActivity
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.showSnackbar

class UserDetailsFragment : Fragment(), UserDetailsContract.View {

    companion object {
        private const val USER_ID_KEY = "user_id"

        /**
         * The id is kept in a plain field rather than in fragment arguments, so it survives
         * recreation only through onSaveInstanceState and the restore in onViewCreated.
         */
        fun newInstance(userId: String): UserDetailsFragment {
            val fragment = UserDetailsFragment()
            fragment.userId = userId
            return fragment
        }
    }

    @Inject
    lateinit var presenter: UserDetailsPresenter
    @Inject
    lateinit var adapter: UserDetailsListAdapter

    private var userId: String? = null

    /**
     * Injection runs before super.onCreate, so the lateinit presenter and adapter are set before
     * any later lifecycle callback reaches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (this.requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectUserDetailsFragment(
            this
        )
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.user_details_fragment, container, false)
    }

    /**
     * Data is fetched again on every resume; onStop disposes the presenter's work, so each visible
     * period starts a fresh request.
     */
    override fun onResume() {
        super.onResume()
        presenter.getData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(USER_ID_KEY, userId)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        presenter.dispose()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the id written by onSaveInstanceState when the fragment is recreated.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(USER_ID_KEY)) {
                this.userId = savedInstanceState.getString(USER_ID_KEY)
            }
        }
        presenter.setView(this)
        // Copied to a local because a mutable property cannot be smart-cast to non-null; without
        // an id the list is set up as another user's page.
        val tempUserId = userId
        if (tempUserId != null) {
            presenter.setInfos(tempUserId)
        } else {
            setCurrentUser(false)
        }
        (this.view?.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).setOnRefreshListener {
            presenter.getData()
        }
        (this.view?.findViewById<View>(R.id.retry_button) as TextView)
            .setOnClickListener {
                presenter.getData()
            }
    }

    override fun openDonate(user: User) {
        DonateActivity.launch(requireActivity(), user)
    }

    /**
     * The listener is assigned before the adapter is attached because onCreateViewHolder reads the
     * lateinit userDetailsListener when building the user row.
     */
    override fun setCurrentUser(currentUser: Boolean) {
        adapter.currentUser = currentUser
        adapter.userDetailsListener = object : UserDetailsView.Listener {
            override fun onSettingsClick() {
                presenter.sendVerificationEmail()
            }

            override fun onFollowClick() {
                presenter.toggleFollow()
            }

            override fun onTipClick() {
                presenter.openDonate()
            }
        }
        // Four spans per row: badge and streamer-badge rows take one span each and every other row
        // takes all four, so six badges after the user row fill one row of four and a second row
        // of two.
        val manager = GridLayoutManager(context, 4)
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                return if (viewType == UserDetailsListAdapter.VIEW_TYPE_BADGE || viewType == UserDetailsListAdapter.VIEW_TYPE_STREAMER_BADGE) {
                    1
                } else {
                    4
                }
            }
        }
        (view?.findViewById<View>(R.id.recycler_view) as RecyclerView)
            .layoutManager = manager
        (view?.findViewById<View>(R.id.recycler_view) as RecyclerView)
            .adapter = adapter
    }

    /**
     * Also stops the swipe-refresh spinner, since a pull-to-refresh ends through this same call.
     */
    override fun hideProgress() {
        (view?.findViewById<View>(R.id.progress_bar) as ProgressBar).visibility = View.GONE
        (view?.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout).isRefreshing = false
    }

    override fun showProgress() {
        (view?.findViewById<View>(R.id.progress_bar) as ProgressBar).visibility = View.VISIBLE
    }

    override fun showMessage(messageRes: Int, duration: Int) {
        requireActivity().showSnackbar(resources.getString(messageRes), duration)
    }

    override fun showError() {
        (view?.findViewById<View>(R.id.error_layout) as ConstraintLayout).visibility = View.VISIBLE
    }

    override fun showTransactions(items: ArrayList<Any>) {
        adapter.setItems(items)
    }

    /**
     * A full refresh makes the user row rebind, so onBindViewHolder picks up the new channel.
     */
    override fun showChannel(channel: Channel) {
        adapter.channel = channel
        adapter.notifyDataSetChanged()
    }

    /**
     * hideError only hides the error layout; the list is left as it is.
     */
    override fun hideError() {
        (view?.findViewById<View>(R.id.error_layout) as ConstraintLayout).visibility = View.GONE
    }
}
