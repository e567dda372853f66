/*
 * Activity that hosts the login and sign-up screens and holds no logic of its own beyond inflating
 * the layout with the navigation host. start is the way in for other screens.
 */
package tv.sliver.android.features.boarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import tv.sliver.android.R

/**
 * Hosts the login / sign-up flow (navigation graph boarding_nav_graph, starting at
 * BoardingHomeFragment).
 */
class BoardingActivity : AppCompatActivity() {

    companion object {
        /**
         * The intent carries no new-task flag, so callers pass an activity context.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, BoardingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_boarding)
    }

    /**
     * Every request the activity itself started returns here. If the nav host or its current
     * destination is missing, the ?. chain silently drops the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragments start the Facebook, Steam and Twitch logins through this activity, so the
        // results arrive here and are handed to the fragment on screen.
        supportFragmentManager.findFragmentById(R.id.boardingNavHost)?.childFragmentManager
                ?.primaryNavigationFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
