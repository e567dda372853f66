/*
 * Hosts a three-page profile pager for the signed-in user, with each tab drawn as an icon.
 * Dependencies are injected in onCreate. onViewCreated reads the requested page from the
 * navigation arguments and stores it through selectTab. setupTabs then attaches the adapter and
 * the tab layout and applies the stored page. If no user id is stored, the pager gets no adapter.
 */
package tv.sliver.android.features.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_profile.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.utils.UserPreferences

class ProfileFragment : Fragment() {

    @Inject lateinit var userPreferences: UserPreferences
    /**
     * Page to show. It is stored so that a selection made before the pager is ready can be applied
     * at the end of setupTabs.
     */
    var tabIndex = 0
    var adapter: ProfilePagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent
                .fragmentComponent.injectProfileFragment(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val navArgs = ProfileFragmentArgs.fromBundle(requireArguments())
        // At this point this only records the index. setupTabs applies it after attaching the
        // adapter.
        selectTab(navArgs.pagerIndex)
        setupTabs()
    }

    private fun setupTabs() {
        val userId: String? = userPreferences.getUserId()
        if (userId != null) {
            // The adapter is kept in a field, so a recreated view reuses the same instance and its
            // user id.
            if (adapter == null) {
                adapter = ProfilePagerAdapter(childFragmentManager, userId)
            }
            view_pager.setAdapter(adapter)
            tabl.setupWithViewPager(view_pager)

            // One icon per page, in adapter order (details, inventory, settings). The loop indexes
            // this array by tab position, so its length must match the page count.
            val tabIcons = intArrayOf(R.drawable.ill_trophies_md, R.drawable.ic_gift_tab, R.drawable.ill_setting)

            for (tabIdx in 0 until tabl.getTabCount()) {
                val tab1TextView = ImageView(context)

                tab1TextView.setImageResource(tabIcons[tabIdx])
                tabl.getTabAt(tabIdx)?.customView = tab1TextView
            }

            view_pager.setCurrentItem(tabIndex)
        }
    }

    fun selectTab(pageIndex: Int) {
        tabIndex = pageIndex
        // When there is no view yet, only tabIndex changes.
        view_pager?.setCurrentItem(tabIndex)
    }

    companion object {
        const val PAGE_LIMIT = 8

        /** The signed-in user's profile on its first page (the older main navigation's profile tab). */
        @JvmStatic
        fun newInstance() = ProfileFragment().apply { arguments = ProfileFragmentArgs().toBundle() }
    }
}
