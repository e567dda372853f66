/*
 * Shows the inventory as a grid and serves as the passive view for InventoryPresenter. Clicks,
 * scrolls, refreshes and activity results go to the presenter, and the presenter calls back
 * through the InventoryContract.View methods to show items, toggle the loading, error and filter
 * panels, and open the details, crate or promo-code screens. Injection happens in onCreate, and
 * the presenter is bound and started in onViewCreated. Each showInventoryItems call builds a new
 * adapter and layout manager, and the notify methods act on the latest ones. Screens started under
 * request codes 2, 3 and 4 report back through onActivityResult.
 */
package tv.sliver.android.features.inventory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_screen_inventory.*

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.crate.CrateActivity
import tv.sliver.android.features.inventoryitemdetails.InventoryItemDetailsActivity
import tv.sliver.android.features.main.MainActivity
import tv.sliver.android.features.promocode.PromoCodeActivity
import tv.sliver.android.models.Erc721Item
import tv.sliver.android.models.InventoryFilter
import tv.sliver.android.models.InventoryItem
import tv.sliver.android.utils.ContentHelper
import tv.sliver.android.utils.showSnackbar

/**
 * The fragment is its own View.OnClickListener, so one onClick handles every filter label
 * registered in setupClickListeners.
 */
class InventoryFragment : Fragment(), InventoryContract.View, View.OnClickListener {

    /**
     * This is filled by injectInventoryFragment in onCreate, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: InventoryPresenter

    /**
     * Only showInventoryItems assigns this, so the notify methods throw if they run before the
     * first call.
     */
    lateinit var adapter: InventoryAdapter
    /**
     * The scroll listener passes this to the presenter, so it must hold the manager currently
     * attached by showInventoryItems.
     */
    lateinit var layoutManager: GridLayoutManager
    /**
     * This is assigned from outside, and requestRefresh does nothing while it is null.
     */
    var listener: Listener? = null

    override fun onClick(view: View?) {
        // Only TextView clicks form a filter. The view id becomes the filter id that
        // setFilterSelected and setFilterUnselected look up later, and the label text is mapped to
        // a filter type by ContentHelper.
        if (view is TextView) {
            val id = view.id
            val text = view.text.toString()
            val filterType = ContentHelper.resolveFilterType(requireContext(), view.text.toString())
            presenter.selectFilter(InventoryFilter(id, text, filterType))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Code 2 comes from showUnclaimedItem, 3 from showClaimedItem and 4 from showErc721Item.
        // Cancelled results are ignored, and if data or an extra is missing the presenter receives
        // null for that argument.
        if ((requestCode == 2 || requestCode == 3 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
            presenter.updateItem(
                    data?.getStringExtra("argument_item_consumed_id"),
                    data?.getParcelableExtra<InventoryItem>("argument_item_won"))
        }
    }

    /**
     * Injection runs before super.onCreate, so the presenter exists before any later callback uses
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectInventoryFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_screen_inventory, container, false)
    }

    override fun onStop() {
        // The same lazy instance that showInventoryItems added is removed here. It is added back
        // only when showInventoryItems runs again.
        r2.removeOnScrollListener(scrollListener)
        presenter.clearDisposables()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view and lifecycle owner are handed over before start, which is where the presenter
        // begins its work.
        presenter.setView(this)
        presenter.setLifecycleOwner(this)

        val filterAll = resources.getString(R.string.all)
        // The initial filter uses the B1 id, the "all" label and a null type, so it is keyed to
        // the B1 label that setupClickListeners registers.
        presenter.setInventoryFilter(InventoryFilter(R.id.B1, filterAll, null))
        presenter.start()

        setupClickListeners()
        // A tap on h2 scrolls r2 back to position 0. Both a7 and I4's refresh callback reload
        // through the presenter.
        h2.setOnClickListener { r2.smoothScrollToPosition(0) }
        a7.setOnClickListener{ presenter.loadInventory() }
        I4.setOnRefreshListener { presenter.loadInventory() }
    }

    override fun hideErrorPanel() {
        b7.visibility = View.GONE
    }

    override fun showErc721Item(claimableItem: InventoryItem) {
        startActivityForResult(
                PromoCodeActivity.createIntent(requireContext(), claimableItem),
                4
        )
    }

    override fun hideScrollToTop() {
        // This fades only from full opacity, and showScrollToTop fades only from zero, so repeated
        // calls while scrolling do not restart the animation. Values caught mid-fade skip both.
        if (h2.alpha == 1f) h2.animate().alpha(0f)
    }

    override fun hideFilterPanel() {
        // The fade, and the listener that sets GONE at its end, are attached only when L1 is not
        // already transparent. The scale-down to the pivot from setupClickListeners is requested
        // either way.
        if(L1.alpha != 0.0f) {
            L1.animate().alpha(0f)
                    .setListener(object: AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            L1.visibility = View.GONE
                        }
                    })
        }

        L1.animate().scaleY(0f).scaleX(0f).setInterpolator(AccelerateDecelerateInterpolator())
    }

    override fun refreshUser() {
        // This has an effect only when the host is MainActivity, and under any other activity it
        // is a no-op.
        if (activity is MainActivity) {
            with(activity as MainActivity) {
                reloadPresenter()
            }
        }
    }

    override fun hideFilterScrim() {
        r5.animate().alpha(0f)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        r5.visibility = View.GONE
                    }
                })
    }

    override fun showClaimedItem(inventoryItem: InventoryItem) {
        // Request code 3 ties the crate screen's result to onActivityResult.
        startActivityForResult(
            CrateActivity.createIntent(requireActivity(), inventoryItem.id),
                3,
                ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle()
    )
    }

    override fun showInventoryItems(inventory: ArrayList<Any>) {
        // Every call replaces the adapter, rewires the three row listeners and builds a new layout
        // manager, so earlier references go stale.
        adapter = InventoryAdapter(inventory)
        adapter.itemErc721Listener = createItemErc721Listener()
        adapter.titleListener = createTitleListener()
        adapter.itemUnclaimedListener = createItemUnclaimedListener()

        // Portrait gives 2 columns, and landscape or an undefined orientation gives 4.
        val defaultSpanCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 2
            else -> 4
        }
        layoutManager = GridLayoutManager(context, defaultSpanCount)
        // View types 0 and SPAN_TYPE take a single column, all others span the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // For example, in portrait type 0 returns 1 of 2 spans, so two such rows share a
                // line, while any other type except SPAN_TYPE returns 2 and fills the line.
                val viewType = adapter.getItemViewType(position)
                return when (viewType) {
                    0,
                    SPAN_TYPE -> 1
                    else -> defaultSpanCount
                }
            }
        }
        r2.layoutManager = layoutManager

        r2.adapter = adapter

        r2.addOnScrollListener(scrollListener)
    }

    override fun showScrollToTop() {
        if (h2.alpha == 0f) h2.animate().alpha(1f)
    }

    override fun notifyDataSetChanged() {
        // This redraws the adapter from the latest showInventoryItems call.
        adapter.notifyDataSetChanged()
    }

    override fun showFilterScrim() {
        r5.visibility = View.VISIBLE
        // Clearing the listener stops the GONE handler left by hideFilterScrim from hiding r5 again.
        r5.animate().alpha(1f).setListener(null)
    }

    override fun showUnclaimedItem(inventoryItem: InventoryItem) {
        startActivityForResult(InventoryItemDetailsActivity.createIntent(requireActivity(), inventoryItem),
                2,
                ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle()
        )
    }

    override fun hideLoading() {
        // This also stops I4's refresh indicator, which showLoading does not start.
        m4.visibility = View.GONE
        I4.isRefreshing = false
    }

    override fun showLoading() {
        m4.visibility = View.VISIBLE
    }

    override fun setFilterUnselected(filterId: Int) {
        // The id comes from an InventoryFilter. Nothing happens if the view is gone or no TextView
        // has that id, and selected labels turn white in setFilterSelected.
        view?.findViewById<TextView>(filterId)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.dark_blue))
    }

    override fun setFilterSelected(filterId: Int) {
        view?.findViewById<TextView>(filterId)?.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
    }

    override fun showMessageRes(messageRes: Int, duration: Int) {
        // The isAdded guard matters because resources throws when the fragment is detached.
        // messageRes is read as a string resource id.
        if (isAdded) {
            showMessage(resources.getString(messageRes), duration)
        }
    }

    override fun notifyItemInserted(position: Int) {
        adapter.notifyItemInserted(position)
    }

    override fun showMessage(message: String, duration: Int) {
        // The snackbar is anchored to the activity's bottom_navigation. It is skipped when the
        // fragment is not added, because requireActivity would throw.
        if (isAdded) {
            requireActivity().showSnackbar(message, duration, anchorId = R.id.bottom_navigation)
        }
    }

    override fun notifyItemRemoved(position: Int) {
        adapter.notifyItemRemoved(position)
    }

    override fun showFilterPanel() {
        showFilterScrim()
        L1.setVisibility(View.VISIBLE)
        // Clearing the listener stops the GONE-on-end handler from hideFilterPanel from hiding L1
        // again. Translation and scale are restored to their resting values.
        L1.animate().alpha(1f).translationY(0f).setListener(null)
        L1.animate().scaleY(1f).scaleX(1f).setInterpolator(AccelerateDecelerateInterpolator()).setListener(null)
    }

    override fun requestRefresh() {
        // The refresh request is forwarded outward to whoever set listener.
        listener?.onRefresh()
    }

    override fun showErrorPanel() {
        b7.visibility = View.VISIBLE
    }

    private fun createItemUnclaimedListener(): InventoryItemUnclaimedView.Listener {
        // A tap on the row body opens details through the presenter, and a tap on its button
        // claims the item.
        return object : InventoryItemUnclaimedView.Listener {
            override fun onItemClicked(inventoryItem: InventoryItem) {
                presenter.showItemDetails(inventoryItem)
            }
            override fun onItemButtonClicked(inventoryItem: InventoryItem) {
                presenter.claimInventoryItem(inventoryItem)
            }
        }
    }

    private fun createTitleListener(): InventoryTitleView.Listener {
        return object : InventoryTitleView.Listener {
            /**
             * Tapping a title opens the filter panel through presenter.openFilters.
             */
            override fun onTitleClicked() {
                presenter.openFilters()
            }
        }
    }

    private fun createItemErc721Listener(): InventoryItemErc721View.Listener {
        return object : InventoryItemErc721View.Listener {
            /**
             * Tapping an ERC721 card starts the claim flow in the presenter.
             */
            override fun onItemClick(item: Erc721Item) {
                presenter.claimErc721Item(item)
            }
        }
    }

    /**
     * Lazy creation keeps a single instance, so removeOnScrollListener in onStop matches the
     * object that addOnScrollListener registered.
     */
    private val scrollListener by lazy { createScrollListener() }

    private fun setupClickListeners() {
        // Tapping r5 closes the filters through the presenter.
        r5.setOnClickListener { presenter.closeFilters() }
        // The pivot fixes the point toward which hideFilterPanel scales L1 down and showFilterPanel
        // scales it back.
        L1.setPivotX(500F)
        L1.setPivotY(0F)
        // All eight labels share onClick, which builds the filter from the tapped label's id and
        // text.
        B1.setOnClickListener(this)
        F1.setOnClickListener(this)
        H1.setOnClickListener(this)
        I1.setOnClickListener(this)
        D1.setOnClickListener(this)
        E1.setOnClickListener(this)
        C1.setOnClickListener(this)
        J1.setOnClickListener(this)
    }

    /**
     * The fragment's requestRefresh triggers this, so the host can reload its own data.
     */
    interface Listener {
        fun onRefresh()
    }

    companion object {
        /**
         * This view type gets a single column in getSpanSize, the same as type 0.
         */
        const val SPAN_TYPE = 8

        /**
         * The factory takes no arguments, so the fragment carries no arguments bundle.
         */
        fun create() = InventoryFragment()
    }

    private fun createScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // This fires on every scroll callback, including dy of 0, and hands the presenter
                // the current layout manager.
                presenter.onScrolled(layoutManager)
            }
        }
    }
}
