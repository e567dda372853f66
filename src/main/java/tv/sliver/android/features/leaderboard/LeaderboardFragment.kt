/*
 * Shows the leaderboard screen and wires it to its view model. The view model is injected in
 * onCreate. Its four LiveData streams are observed in onActivityCreated to fill the list, toggle
 * the spinner and error row, and open the hall of fame. A fresh fetch starts on every onResume,
 * and tapping the error text or the list footer calls back into the same view model.
 */
package tv.sliver.android.features.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_leaderboard.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.fame.FameActivity

class LeaderboardFragment : Fragment() {
  lateinit var adapter: LeaderboardAdapter

  @Inject
  lateinit var leaderboardViewModel: LeaderboardViewModel

  private fun setupRecyclerView() {
    adapter = LeaderboardAdapter()
    adapter.adapterListener = object : LeaderboardAdapter.Listener {
      override fun onFooterClick() {
        leaderboardViewModel.triggerHallOfFame()
      }
    }

    leaderboard_recycler.adapter = adapter
    leaderboard_recycler.layoutManager = LinearLayoutManager(context)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // Registered before setupRecyclerView creates the adapter. LiveData only delivers once the
    // fragment is started, so the lateinit adapter is already set by the first call.
    leaderboardViewModel.getLeaderboard().observe(this,
        Observer<List<Any>> { t ->
          adapter.leaderboard = t!!
          // The whole list is swapped, so every row is rebound.
          adapter.notifyDataSetChanged()
        })

    leaderboardViewModel.isLoading()
        .observe(this, Observer<Boolean> { b ->
          if (b) {
            progressBar_leaderboard.visibility = View.VISIBLE
          } else {
            progressBar_leaderboard.visibility = View.GONE
          }
        })

    leaderboardViewModel.getShowError().observe(this, Observer<Boolean> { t ->
      if (t) {
        error_item.visibility = View.VISIBLE
      } else {
        error_item.visibility = View.GONE
      }
    })

    // Only true opens the hall of fame screen; the view model sets false right after, so a view
    // made again later gets false. The observer goes with the view.
    leaderboardViewModel.getStartHallOfFame().observe(viewLifecycleOwner, Observer<Boolean> {
      if (it) FameActivity.start(requireActivity())
    })

    setupRecyclerView()

    error_text.setOnClickListener { leaderboardViewModel.getRolesDistribution() }
  }

  /**
   * Injection comes before super.onCreate, so the view model is ready before any later lifecycle
   * step touches it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    (requireActivity().application as SliverApplication)
        .appComponent
        .fragmentComponent
        .injectLeaderboardFragment(this)

    super.onCreate(savedInstanceState)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_leaderboard, container, false)
  }

  override fun onResume() {
    super.onResume()

    // Runs each time the screen comes back to the front, so the data is fetched again then and the
    // error row is cleared.
    leaderboardViewModel.getRolesDistribution()
  }

  companion object {
    const val MAX_ROWS = 8
  }
}
