/*
 * A fragment with a search box and a result list, wired to an injected SearchViewModel. onCreate
 * injects the view model. onActivityCreated then requests all games, observes results, navigation
 * events and the loading flag, focuses the input and creates the adapter. Every text change sends
 * the whole query to the view model. Results come back through the items LiveData, which replaces
 * the adapter's list and refreshes it.
 */
package tv.sliver.android.features.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.gamechannels.GameChannelsActivity
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel

/**
 * A fragment which broadcasts search queries to an observing [SearchViewModel]
 */
class SearchFragment : Fragment() {
    /**
     * Assigned by injectSearchFragment in onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: SearchViewModel
    /**
     * Lazy, so the same watcher instance is reused.
     */
    private val textChangeListener by lazy {
        TextChangeListener()
    }
    /**
     * Assigned only in setupAdapter.
     */
    private lateinit var adapter: SearchAdapter

    companion object {
        @JvmStatic
        fun newInstance(): SearchFragment {
            return SearchFragment()
        }

        const val    DEFAULT_COUNT = 8
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    /**
     * Injection runs before super.onCreate, so viewModel is set before the rest of the lifecycle
     * uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectSearchFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the initial game load before the observers are registered. LiveData hands each
        // new observer the latest value once it becomes active, so the result is not lost.
        viewModel.getAllGames()
        // This observer uses adapter, which is assigned only at the end of this method. That works
        // because LiveData delivers to this fragment only once it is started, after
        // onActivityCreated returns.
        viewModel.items.observe(this, Observer { items ->
            adapter.items = items
            adapter.notifyDataSetChanged()
        })
        // Each emitted channel opens its details screen, keyed by the channel's userId.
        viewModel.startChannel.observe(this, Observer { channel: Channel ->
            ChannelDetailsActivity.start(context = requireActivity(), channelId = channel.userId)
        })
        viewModel.startGame.observe(this, Observer { game: SliverGame ->
            GameChannelsActivity.start(context = requireActivity(), game = game)
        })
        // Shows either the progress bar or the result list, never both.
        viewModel.loading.observe(this, Observer { isLoading ->
            if (isLoading) {
                requireView().findViewById<ProgressBar>(R.id.k4).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.E4).visibility = View.GONE
            } else {
                requireView().findViewById<ProgressBar>(R.id.k4).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.E4).visibility = View.VISIBLE
            }
        })
        focusSearchInput()
        setupAdapter()
    }

    private fun focusSearchInput() {
        // give the search box focus, show the soft keyboard, and listen to text change events
        requireView().findViewById<EditText>(R.id.d5).requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks for the keyboard as an implicit request rather than a forced one.
        imm.showSoftInput(view?.findViewById(R.id.d5), InputMethodManager.SHOW_IMPLICIT)
        requireView().findViewById<EditText>(R.id.d5).addTextChangedListener(textChangeListener)
    }

    private fun setupAdapter() {
        adapter = SearchAdapter(viewModel = viewModel)
        requireView().findViewById<RecyclerView>(R.id.E4).adapter = adapter
    }

    inner class TextChangeListener : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        /**
         * Sends the full current text of the box rather than the changed range, on every edit,
         * including deletions.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.onSearchQueryChanged(content = requireView().findViewById<EditText>(R.id.d5).text.toString())
        }
    }
}
