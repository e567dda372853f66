/*
 * Hosts the transactions screen as a tabbed pager. `start` puts the requested tab index into the
 * Intent and launches with a scene transition. `onCreate` reads that index back before
 * `setupViewPager` wires `TransactionsTabsAdapter` to the `ViewPager` and `TabLayout` and jumps to
 * the tab. `setupToolbar` then installs the toolbar as action bar with an up arrow, showing the
 * title in a separate `TextView`. Up ends the screen with `finishAfterTransition` so the entry
 * transition can play back.
 */
package tv.sliver.android.features.transactions

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import tv.sliver.android.R

class TransactionsActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key written by `start` and read in `onCreate`; both sides must use this same
         * constant.
         */
        val ARGUMENT_TAB_INDEX = "argument_tab_index"
        /**
         * Opens the screen on the tab at tabIndex. When either view is given, the context must be
         * an Activity; imageView is shared under its own transitionName. A null context starts
         * nothing.
         */
        fun start(context: Context?, tabIndex: Int = TransactionsTabsAdapter.TAB_TFUEL, imageView: View? = null) {
            if (context == null) return
            val intent = Intent(context, TransactionsActivity::class.java)
            intent.putExtras(Bundle().apply { putInt(ARGUMENT_TAB_INDEX, tabIndex) })

            if (imageView != null) {
                val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(
                        context as Activity,
                        android.util.Pair.create(imageView, imageView.transitionName))
                context.startActivity(intent, optionsCompat.toBundle())
            } else {
                // Both branches cast `context`, so any non-null context that is not an `Activity`
                // throws `ClassCastException` here as well.
                val optionsCompat = ActivityOptions.makeSceneTransitionAnimation(
                        context as Activity)
                context.startActivity(intent, optionsCompat.toBundle())
            }
        }
    }

    /**
     * -1 means no tab was requested; the pager then stays on its first page, position 0
     * (`TAB_TFUEL`).
     */
    var tabIndex: Int = -1

    private fun setupViewPager() {
        val adapter = TransactionsTabsAdapter(supportFragmentManager, this)
        // The adapter must be set before `setupWithViewPager` so the `TabLayout` can read the two
        // page titles from it.
        findViewById<ViewPager>(R.id.Y6).adapter = adapter
        findViewById<TabLayout>(R.id.X6).setupWithViewPager(
            findViewById<ViewPager>(R.id.Y6)
        )
        if (tabIndex != -1) {
            findViewById<ViewPager>(R.id.Y6).currentItem = tabIndex
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.M6))
        supportActionBar?.let {
            // The action bar text is blanked because the title is shown in the layout's own
            // `TextView` set below.
            it.title = ""
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        val titleTextView = findViewById<TextView>(R.id.N6)
        titleTextView.text = resources.getString(R.string.main_activity_menu_item_transactions)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Reverses the shared-element transition started in `start` instead of cutting straight to
        // the previous screen.
        finishAfterTransition()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions)
        // If the extra is missing, `tabIndex` keeps -1; if present, -1 is still the fallback for a
        // non-int value.
        if (intent.hasExtra(ARGUMENT_TAB_INDEX)) {
            tabIndex = intent.getIntExtra(ARGUMENT_TAB_INDEX, -1)
        }
        // Must run after `tabIndex` is read, or the pager would always open on the first tab.
        setupViewPager()
        setupToolbar()
    }
}
