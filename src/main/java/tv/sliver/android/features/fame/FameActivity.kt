package tv.sliver.android.features.fame

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.R

/**
 * This class serves as the Activity base for the Hall of Fame feature.
 */
class FameActivity : AppCompatActivity() {
    private var fragment: FameFragment? = null
    private fun showFragment(fragment: Fragment?) {
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment != null) {
            transaction.add(R.id.container, fragment)
            transaction.commit()
        }
    }

    /**
     * Sets the toolbar as action bar and fills in its title.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(tv.sliver.android.R.id.M6)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
        }
        findViewById<TextView>(tv.sliver.android.R.id.N6).text = resources.getString(2131951867)
    }

    /**
     * This allows for a return to the previous activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        // Reverses the scene transition set up in start() before the activity closes.
        finishAfterTransition()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558442)
        setupToolbar()

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would show a second copy. The fragment field stays null in
        // that case.
        if (savedInstanceState == null) {
            fragment = FameFragment.newInstance()
            showFragment(fragment)
        }
    }

    companion object {
        /**
         * Starts this activity with a scene transition.
         */
        fun start(context: Context?) {
            val i = Intent(context, FameActivity::class.java)
            // Callers must pass an Activity, since a scene transition needs one. A null context
            // starts nothing because the safe call skips the argument.
            context?.startActivity(i,
                    ActivityOptions.makeSceneTransitionAnimation((context as Activity?)!!).toBundle())
        }
    }
}
