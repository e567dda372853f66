/*
 * Hosts the Hall of Fame list. It injects its FameViewModel in onCreate, inflates its layout in
 * onCreateView, and wires the LiveData observers and the adapter once the activity exists. Every
 * onResume asks the ViewModel to load again. Each item update replaces the adapter's whole list
 * and redraws it, while the loading flag shows or hides a progress bar.
 */
package tv.sliver.android.features.fame

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication

/**
 * This class serves as the fragment that holds the fame content.
 */
class FameFragment : Fragment() {

    lateinit var adapter: FameAdapter
    @Inject
    lateinit var fameViewModel: FameViewModel

    private fun setupRecycler() {
        adapter = FameAdapter()
        // view is non-null here because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        view!!.findViewById<RecyclerView>(R.id.E4).adapter = adapter
        view!!.findViewById<RecyclerView>(R.id.E4).layoutManager = LinearLayoutManager(
                context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are registered before setupRecycler assigns the lateinit adapter. This works
        // because LiveData delivers values only once the fragment is started, which happens after
        // this call.
        fameViewModel.famerItems.observe(this, Observer<List<Any>>{ items: List<Any> ->
            adapter.famers  =  items
            adapter.notifyDataSetChanged()
        })
        fameViewModel.loadingData.observe(this, Observer<Boolean> { showLoading ->  if(showLoading) view!!.findViewById<ProgressBar>(R.id.k4).visibility = View.VISIBLE else view!!.findViewById<ProgressBar>(R.id.k4).visibility = View.GONE })
        setupRecycler()
    }

    /**
     * Injection runs before super.onCreate, so fameViewModel is set before any later callback
     * reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectFameFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558508, container, false)
    }

    override fun onResume() {
        super.onResume()
        fameViewModel.getFamers()
    }

    companion object {
        fun newInstance(): FameFragment {
            return FameFragment()
        }
    }
}
