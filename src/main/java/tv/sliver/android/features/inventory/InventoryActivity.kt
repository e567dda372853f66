/*
 * Hosts the inventory screen. start opens it with a scene transition, and onCreate sets up the
 * toolbar and adds InventoryFragment only on first creation. Up navigation plays the transition in
 * reverse.
 */
package tv.sliver.android.features.inventory

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.R
import kotlinx.android.synthetic.main.activity_inventory.*

class InventoryActivity : AppCompatActivity() {

    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, InventoryActivity::class.java)
            // context is cast to Activity for the transition options, so callers must pass an
            // Activity.
            context?.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
        }
    }

    private var fragment: InventoryFragment? = null

    private fun replaceFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment!=null) {
            // This adds rather than replaces, and the id resolves against the Material R imported
            // above. Nothing is committed when fragment is null.
            transaction.add(R.id.container, fragment)
            transaction.commit()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.title = ""
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }

        toolbarTitle.text = resources.getString(tv.sliver.android.R.string.inventory_title)
    }

    override fun onSupportNavigateUp(): Boolean {
        finishAfterTransition()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(tv.sliver.android.R.layout.activity_inventory)

        setupToolbar()

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy. In that case fragment stays null.
        if (savedInstanceState == null) {
            // Create the inventory fragment and add it to the activity
            // using a fragment transaction.
            fragment = InventoryFragment.create()
            replaceFragment(fragment)
        }
    }
}
