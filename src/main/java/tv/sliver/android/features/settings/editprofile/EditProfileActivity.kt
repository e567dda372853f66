/*
 * Hosts EditProfileFragment below a toolbar and runs scene transitions on entry and exit. launch
 * opens the screen from another Activity. onCreate adds the fragment only on a fresh start and
 * finds it again after recreation. The fragment starts its camera, picker and crop screens through
 * this activity, so onActivityResult passes each result on to the fragment.
 */
package tv.sliver.android.features.settings.editprofile

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.R
import tv.sliver.android.features.settings.SettingsSharedCallback

class EditProfileActivity : AppCompatActivity() {

    /**
     * Kept so that activity results can be passed on. It stays null if the lookup after recreation
     * finds no EditProfileFragment.
     */
    private var fragment: EditProfileFragment? = null

    /**
     * Despite the name, this adds rather than replaces. A null fragment leaves the transaction
     * uncommitted.
     */
    private fun replaceFragment(fragment: Fragment?) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if (fragment != null) {
            // R here is the imported com.google.android.material.R, so container is resolved from
            // that library's ids, both here and in onCreate.
            transaction.add(R.id.container, fragment)
            transaction.commit()
        }
    }

    companion object {
        /**
         * The context is cast to Activity, so callers must pass an Activity. When expandingView is
         * given, it becomes the shared element under its own transitionName. A null context starts
         * nothing.
         */
        @JvmStatic
        fun launch(context: Context?, expandingView: View? = null) {
            if (context == null) return
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtras(Bundle())
            if (expandingView != null) {
                (context as Activity).startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation(context,
                                Pair.create(expandingView,
                                        expandingView.transitionName))
                                .toBundle())
            } else {
                // This branch also casts to Activity, so a non-Activity context throws
                // ClassCastException here too.
                context.startActivity(intent,
                        ActivityOptions.makeSceneTransitionAnimation(context as Activity)
                                .toBundle())
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(tv.sliver.android.R.id.M6))
        val actionBar = supportActionBar
        // The action bar title is blanked so the separate TextView set below is the only visible
        // heading.
        actionBar?.setTitle("")
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        findViewById<TextView>(tv.sliver.android.R.id.N6).text = resources.getString(tv.sliver.android.R.string.edit_profile)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing this way plays the shared-element transition in reverse instead of closing at
        // once.
        finishAfterTransition()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(tv.sliver.android.R.layout.activity_edit_profile)

        SettingsSharedCallback.initTransition(this, findViewById(tv.sliver.android.R.id.N6))
        setupToolbar()

        // After recreation the fragment manager restores the fragment on its own, so adding
        // another would stack a duplicate in container.
        if (savedInstanceState == null) {
            fragment = EditProfileFragment.createInstance()
            replaceFragment(fragment)
        } else {
            fragment = supportFragmentManager.findFragmentById(R.id.container) as? EditProfileFragment
        }
    }
}
