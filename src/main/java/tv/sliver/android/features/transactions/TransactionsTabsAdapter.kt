/*
 * Supplies the two transaction pages to a `ViewPager`. `getItem` creates a new
 * `RedemptionFragment` or `TfuelTransactionsFragment` per position and `getPageTitle` returns the
 * matching string. Both are keyed by the `TAB_` constants, which `TransactionsActivity` also uses
 * as its tab index.
 */
package tv.sliver.android.features.transactions

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import tv.sliver.android.R
import tv.sliver.android.features.transactions.redemption.RedemptionFragment
import tv.sliver.android.features.transactions.tfuel.TfuelTransactionsFragment

class TransactionsTabsAdapter(fm: FragmentManager,
                              val context: Context) :
    FragmentPagerAdapter(fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    companion object {
        val TAB_TFUEL = 0
        val TAB_REDEMPTION = 1
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            TAB_REDEMPTION -> context.getString(R.string.redemption)
            TAB_TFUEL -> context.getString(R.string.theta_fuel)
            else -> throw IllegalArgumentException()
        }
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            TAB_REDEMPTION -> RedemptionFragment.newInstance()
            TAB_TFUEL -> TfuelTransactionsFragment.newInstance()
            else -> throw IllegalArgumentException()
        }
    }

    /**
     * Must match the positions the `when` branches accept; any position outside 0 and 1 throws
     * `IllegalArgumentException`.
     */
    override fun getCount(): Int = 2

}
