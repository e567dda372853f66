/*
 * Hosts a user's profile screen. start packs a user id and an optional chat channel into the
 * launch intent. onCreate requires the user id, sets up the toolbar with an up arrow and a fixed
 * title, and on first creation adds a UserDetailsFragment for that id to the container.
 */
package tv.sliver.android.features.userdetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.R

/**
 * R here is the Material library's R class, so R.id.container is resolved from it, while the app's
 * own resources are named in full.
 */
class UserDetailsActivity : AppCompatActivity() {

    private var fragment: UserDetailsFragment? = null
    private var userId: String? = null
    companion object {
        const val COUNT = 8

        val ARGUMENT_USER_ID = "argument_user_id"
        val ARGUMENT_CHAT_CHANNEL = "argument_chat_channel"

        /**
         * A null chatChannel is still written into the bundle, under ARGUMENT_CHAT_CHANNEL.
         */
        fun start(context: Context?, userId: String, chatChannel: String? = null) {
            val intent = Intent(context, UserDetailsActivity::class.java)
            val bundle = Bundle()
            bundle.putString(ARGUMENT_USER_ID, userId)
            bundle.putString(ARGUMENT_CHAT_CHANNEL, chatChannel)
            intent.putExtras(bundle)
            context?.startActivity(intent)
        }
    }

    /**
     * The fragment is added, not swapped in, and only a non-null fragment leads to a commit.
     */
    private fun replaceFragment(fragment: Fragment?) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragment?.let {
            fragmentTransaction.add(R.id.container, it)
            fragmentTransaction.commit()
        }

    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(tv.sliver.android.R.id.toolbar))
        // The action bar title is blanked because the title is shown in the toolbar_title view.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        findViewById<TextView>(tv.sliver.android.R.id.toolbar_title).text = resources.getString(tv.sliver.android.R.string.title_activity_user_profile)
    }

    /**
     * Up navigation just closes this activity instead of going to a parent screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(tv.sliver.android.R.layout.activity_user_details)

        // Without the user id extra, the activity fails during creation with an
        // IllegalArgumentException.
        if (!intent.hasExtra(ARGUMENT_USER_ID)){
            throw IllegalArgumentException("User activity needs a user id")
        } else {
            userId = intent.getStringExtra(ARGUMENT_USER_ID)
        }

        setupToolbar()

        // A restored activity gets its fragment back from the fragment manager, so adding one
        // again would stack a second copy.
        if (savedInstanceState == null) {
            userId?.let {
                fragment = UserDetailsFragment.newInstance(it)
                replaceFragment(fragment)
            }
        }
    }
}
