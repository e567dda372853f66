/*
 * Hosts NotificationsFragment under a custom toolbar and supports a shared-element enter
 * transition. onCreate sets the layout, lets SettingsSharedCallback prepare the transition on the
 * toolbar title, configures the toolbar, and adds the fragment only on a fresh start. Activity
 * results are forwarded to the fragment it created. start launches the screen with a scene
 * transition, optionally sharing a view under its transitionName.
 */
package tv.sliver.android.features.settings.notifications

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.R
import tv.sliver.android.features.settings.SettingsSharedCallback

class NotificationsActivity : AppCompatActivity() {

    /**
     * Set only when onCreate creates the fragment. After recreation from saved state it stays
     * null, so results are no longer forwarded.
     */
    private var fragment: NotificationsFragment? = null

    /**
     * A null fragment begins a transaction but never commits it.
     */
    private fun addFragment(fragment: NotificationsFragment?) {
        supportFragmentManager
                .beginTransaction().also { fragmentTransaction: FragmentTransaction ->
                    fragment?.run {
                        // R here is the imported Material R, so the container id comes from that
                        // library, while the other ids use the app's R.
                        fragmentTransaction.add(R.id.container, fragment)
                        fragmentTransaction.commit()
                    }
                }
    }

    /**
     * Sets up the toolbar.
     */
    private fun setupToolbar() {
        setSupportActionBar(findViewById(tv.sliver.android.R.id.toolbar))
        supportActionBar!!.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The built-in title is hidden because the toolbarTitle TextView shows the text
            // instead.
            setDisplayShowTitleEnabled(false)
        }

        findViewById<TextView>(tv.sliver.android.R.id.toolbarTitle).apply {
            setText(tv.sliver.android.R.string.notifications)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Plays the shared-element transition in reverse before closing. Returning true marks the
        // up navigation as handled.
        finishAfterTransition()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(tv.sliver.android.R.layout.activity_notifications)
        SettingsSharedCallback.initTransition(this, findViewById(tv.sliver.android.R.id.toolbarTitle))
        setupToolbar()
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            fragment = NotificationsFragment.newInstance()
            addFragment(fragment)
        }
    }

    companion object {

        /**
         * Starts the activity.
         * @param context context.
         */
        fun start(context: Context?, view: View? = null) {
            if (context == null) return
            val intent = Intent(context, NotificationsActivity::class.java)

            // context must be an Activity in both branches, or the cast throws. With a view, that
            // view is shared under its transitionName. A null context starts nothing.
            if (view != null) {
                (context as Activity).startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, Pair.create(view, view.transitionName)).toBundle())
            } else {
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity?).toBundle())
            }
        }
    }
}
