/*
 * Shows a two-tab pager of the feed and followed channels, opening on the tab index from the
 * navigation arguments. onCreate injects dependencies. onViewCreated stores the requested index
 * through selectTab, then setupPager attaches the adapter, links the tabs and applies that index.
 * The adapter is kept in a field, so a recreated view reuses it with the same child fragment
 * manager. selectTab can later switch tabs while a view exists.
 */
package tv.sliver.android.features.following

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.utils.UserPreferences

class FollowingFragment : Fragment() {

    @Inject lateinit var userPreferences: UserPreferences

    var tabIndex = 0
    var adapter: FollowingPagerAdapter? = null

    fun selectTab(index: Int) {
        tabIndex = index
        view?.findViewById<ViewPager>(R.id.S1)?.currentItem = tabIndex
    }

    private fun setupPager() {
        // The adapter is created only once per fragment instance and survives view recreation; it
        // uses childFragmentManager so the page fragments are owned by this fragment.
        if (adapter == null) {
            adapter = FollowingPagerAdapter(childFragmentManager, requireContext())
        }


        requireView().findViewById<ViewPager>(R.id.S1).adapter = adapter

        // setupWithViewPager builds one tab per adapter page and takes each tab's label from
        // getPageTitle.
        requireView().findViewById<TabLayout>(R.id.R1).setupWithViewPager(view?.findViewById(R.id.S1))
        // tabIndex is applied again here because selectTab ran before the pager had an adapter.
        requireView().findViewById<ViewPager>(R.id.S1).currentItem = tabIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectFollowingFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_following, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing pagerIndex argument resolves to 0, which opens the feed tab.
        val args: FollowingFragmentArgs by navArgs()
        selectTab(args.pagerIndex)
        setupPager()
    }

    companion object
}
