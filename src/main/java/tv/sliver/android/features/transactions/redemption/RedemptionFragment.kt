/*
 * Shows the user's redemptions as a paged, pull-to-refresh list. `onCreate` injects the presenter
 * and registers this fragment as its view, and `onViewCreated` requests the first page. The
 * presenter pushes results to `showItems`, which builds the adapter, layout manager and scroll
 * listener once, then swaps lists on later calls. After that, `items` and the adapter's list are
 * the same instance, so `addProgressItem` and `removeProgressItem` edit it in place before
 * notifying. `onDestroyView` disposes the presenter.
 */
package tv.sliver.android.features.transactions.redemption

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.ui.recyclermodels.RecyclerItemProgress
import tv.sliver.android.utils.showSnackbar
import tv.sliver.android.utils.showToast

class RedemptionFragment : Fragment(), RedemptionContract.View {
    companion object {
        fun newInstance(): Fragment = RedemptionFragment()
    }

    /**
     * Filled by the injection in `onCreate`, which must finish before `presenter.setView` is
     * called there.
     */
    @Inject
    lateinit var presenter : RedemptionPresenter
    var layoutManager: LinearLayoutManager? = null
    var adapter: RedemptionListAdapter? = null
    /**
     * Null until the first `showItems`, so `addProgressItem` and `removeProgressItem` do nothing
     * before then.
     */
    var items: ArrayList<Any>? = null
    var clipboard: ClipboardManager? = null

    /**
     * Set in `onViewCreated`; `removeProgressItem` finds this instance again through
     * `ArrayList.remove`, which compares with `equals`.
     */
    lateinit var progressItem: RecyclerItemProgress

    // Requests the next page once the last item has scrolled into view
    private fun addLoadMoreListener() {
        val recyclerView = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.E4)
        recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Null until `showItems` creates the layout manager, in which case no page is
                // requested.
                val visibleItemPosition = layoutManager?.findLastVisibleItemPosition()
                val itemCount = items?.size ?: 0
                val lastIndex = itemCount - 1
                // Example: with 20 items, reaching position 19 loads the page after item 19's id.
                if (visibleItemPosition != null
                    && lastIndex >= 0
                    && visibleItemPosition == lastIndex) {

                    val lastItem = items?.get(lastIndex)
                    // While the progress marker is the last element, no further page is requested.
                    if(lastItem is InventoryItem){
                        presenter.getUserRedemptions(lastItem.id)
                    }
                }
            }
        })
    }

    override fun showLoadingOverlay() {
        val loadingOverlay = requireView().findViewById<LinearLayout>(R.id.v1)
        loadingOverlay.visibility = View.VISIBLE
    }

    override fun addProgressItem() {
        items?.add(progressItem)
        adapter?.notifyDataSetChanged()
    }

    override fun hideProgress() {
        val progress = requireView().findViewById<ProgressBar>(R.id.m4)
        progress.visibility = View.GONE
    }

    override fun showMessage(messageRes: Int, duration: Int) {
        requireActivity().showSnackbar(resources.getString(messageRes), duration)
    }

    override fun showItems(items: ArrayList<Any>) {
        // Setup runs only on the first call, so the scroll listener is attached once rather than
        // on every refresh.
        if(adapter == null){
            adapter = RedemptionListAdapter(object: RedemptionItemView.Listener {

                override fun onItemClick(inventoryItem: InventoryItem) {
                    // The click is forwarded to the presenter, which decides what the promo-code
                    // button does.
                    presenter.showInventoryItem(inventoryItem)
                }
            }).apply {
                this.items = items
            }
            layoutManager = LinearLayoutManager(context)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.E4).layoutManager = layoutManager
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.E4).setHasFixedSize(true)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.E4).adapter = adapter
            addLoadMoreListener()
        }else{
            adapter?.items = items
            adapter?.notifyDataSetChanged()
        }

        // Ends the refresh spinner, then hides the full-screen loading overlay shown by
        // `showLoadingOverlay`.
        view?.findViewById<SwipeRefreshLayout>(R.id.I4)?.isRefreshing = false
        requireView().findViewById<LinearLayout>(R.id.v1).visibility = View.GONE
        // Keeps the fragment's reference equal to the adapter's list, so later in-place edits
        // reach both.
        this.items = items
    }

    override fun showToast(messageRes: Int) {
        showToast(requireActivity(), messageRes)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val app = requireActivity().application as SliverApplication
        // Injection comes before `super.onCreate` so the presenter field exists for every later
        // step of `onCreate`.
        app.appComponent.fragmentComponent.injectRedemptionFragment(this)
        super.onCreate(savedInstanceState)
        presenter.setView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_redemption, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressItem = RecyclerItemProgress()
        clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null `startAfterId` requests the first page; pull-to-refresh below sends the same
        // request.
        presenter.getUserRedemptions()

        requireView().findViewById<SwipeRefreshLayout>(R.id.I4).setOnRefreshListener {
            presenter.getUserRedemptions()
        }
    }

    override fun onDestroyView() {
        // Disposes the presenter when the view goes away, since its results would reach views that
        // no longer exist.
        presenter.dispose()
        super.onDestroyView()
    }

    override fun copyCode(code: String) {
        // The clip label comes from a string resource; only `code` becomes the clipboard text.
        val clip: ClipData = ClipData.newPlainText(context?.getString(R.string.redemption_note), code)
        clipboard?.setPrimaryClip(clip)
    }


    override fun removeProgressItem() {
        items?.remove(progressItem)
        adapter?.notifyDataSetChanged()
    }

    override fun openUrl(url: String) {
        try {
            val openURL = Intent(android.content.Intent.ACTION_VIEW)
            openURL.data = Uri.parse(url)
            startActivity(openURL)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(),
                getString(R.string.main_activity_open_website_error), Toast.LENGTH_LONG).show()
        }
    }



}
