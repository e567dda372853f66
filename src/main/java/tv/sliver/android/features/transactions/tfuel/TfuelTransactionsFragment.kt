/*
 * Shows the user's TFuel transaction history in a paged, pull-to-refresh list with empty and error
 * states, acting as the view for TfuelTransactionsPresenter. The presenter is injected in onCreate
 * and given this fragment before anything loads. onViewCreated then asks it for the wallet address
 * and the first page, and wires up refresh, retry and the wallet link. The presenter answers
 * through showTransactions and the other view methods. items points at the same list the adapter
 * holds, so adding or removing the progress item changes what the adapter draws. onDestroyView has
 * the presenter drop its running requests.
 */
package tv.sliver.android.features.transactions.tfuel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress

class TfuelTransactionsFragment : Fragment(), TfuelTransactionsContract.View {
    companion object {
        fun newInstance(): Fragment = TfuelTransactionsFragment()
    }

    @Inject
    lateinit var presenter: TfuelTransactionsPresenter
    
    var layoutManager: LinearLayoutManager? = null
    var adapter: TfuelTransactionsListAdapter? = null
    lateinit var  progressItem: RecyclerItemProgress
    var items: ArrayList<Any>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is injected before super.onCreate and gets this view right after, so it is
        // ready before onViewCreated calls it.
        val component = (requireActivity().application as SliverApplication).appComponent
        component.fragmentComponent.injectTfuelTransactionsFragment(this)

        super.onCreate(savedInstanceState)

        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tfuel_transactions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // One shared instance, so the remove in hideLoadingMore finds exactly the item that
        // showLoadingMore added.
        progressItem = RecyclerItemProgress()

        presenter.getUserWalletAddress()
        presenter.loadTransactions(false)

        requireView().findViewById<TextView>(R.id.wallet_link).setOnClickListener {
            // The click is passed on only while the fragment is still attached to a context.
            if (context != null)
                presenter.openWalletInExplorer()
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener {
            // Refresh and retry both reload from the first page rather than appending.
            presenter.loadTransactions(false)
        }

        requireView().findViewById<TextView>(R.id.retry_button).setOnClickListener {
            presenter.loadTransactions(false)
        }
    }


    /**
     * Called only once, when the adapter is first created, so refreshing never stacks scroll
     * listeners.
     */
    private fun addPaginationListener() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Load the next page once the last transaction becomes visible
                val totalItemCount = (items?.size ?: 1) - 1
                // With 20 items, totalItemCount is 19, so seeing position 19 asks for the next
                // page; if the last item is the progress row, the cast fails and no second request
                // starts, and a null list gives 0 and the cast fails too.
                val lastVisibleItem = layoutManager?.findLastVisibleItemPosition()
                if (lastVisibleItem == totalItemCount) {
                    (items?.get(totalItemCount) as? TFuelTransaction)?.let {
                        presenter.loadTransactions(loadMore = true)
                    }
                }
            }
        })
    }


    override fun onDestroyView() {
        presenter.dispose()
        super.onDestroyView()
    }

    override fun showEmptyView() {
        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.VISIBLE
    }

    override fun showLoadingMore() {
        // Appends the shared progress item to the list the adapter shows and redraws it.
        items?.add(progressItem)
        adapter?.notifyDataSetChanged()
    }

    override fun showTransactions(transactions: ArrayList<Any>?, userId: String?) {
        // The first call builds the adapter, layout manager and pagination listener; later calls
        // only swap in the new list.
        if (adapter == null) {
            adapter = TfuelTransactionsListAdapter(TransactionClickListener(), userId).apply {
                items = transactions
            }

            layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.recycler_view).setHasFixedSize(true)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
            addPaginationListener()
        } else {
            adapter?.items = transactions
            adapter?.notifyDataSetChanged()
        }

        requireView().findViewById<LinearLayout>(R.id.empty_view).visibility = View.GONE
        // Keeps items on the adapter's list, so the pagination check and the progress add or
        // remove act on what is shown.
        items = transactions
    }

    override fun hideProgress() {
        // Clears both the first-load spinner and the swipe-refresh indicator, whichever is
        // showing.
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
    }

    override fun showErrorView() {
        requireView().findViewById<ConstraintLayout>(R.id.error_view).visibility = View.VISIBLE
    }

    override fun hideErrorView() {
        requireView().findViewById<ConstraintLayout>(R.id.error_view).visibility = View.GONE
    }

    override fun hideLoadingMore() {
        items?.remove(progressItem)
        adapter?.notifyDataSetChanged()
    }

    override fun openUrl(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(url)
        })
    }


    private inner class TransactionClickListener : TfuelTransactionView.Listener {
        override fun onTransactionSelected(transaction: TFuelTransaction) {
            // Rows with a hash open in the explorer through the presenter; rows without one only
            // show a toast.
            transaction.hash?.let {
                presenter.openTransactionInExplorer(it)
            } ?: Toast.makeText(context, getString(R.string.invalid_transaction_address), Toast.LENGTH_LONG).show()
        }
    }
}
