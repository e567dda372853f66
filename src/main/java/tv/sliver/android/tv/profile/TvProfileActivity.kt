/*
 * Shows one user's profile on a TV screen and offers a back button and a logout button. start puts
 * the User into the intent extras under "argument_user". onCreate injects the factory, builds the
 * view model, reads the user from the intent and then from saved state, and draws it with
 * showUser. Logout is handed to TvProfileViewModel, and its finish LiveData closes the activity
 * once it emits true.
 */
package tv.sliver.android.tv.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import javax.inject.Inject
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.User
import tv.sliver.android.utils.ImageHelpers

class TvProfileActivity : FragmentActivity() {

    /**
     * Nullable because it is only filled in onCreate; if both the intent and the saved state hold
     * a user, the saved-state one wins because it is read second.
     */
    var user: User? = null

    /**
     * Set by injectTvProfileActivity in onCreate, so it is lateinit; reading it before injection
     * throws.
     */
    @Inject
    lateinit var viewModelFactory: TvProfileViewModel.Factory

    lateinit var viewModel: TvProfileViewModel

    companion object {
        /**
         * The "argument_user" key must match the key onCreate reads, or onCreate throws for a
         * missing user.
         */
        fun start(context: Context, user: User) {
            val bundle = Bundle().apply {
                putParcelable("argument_user", user)
            }

            val intent = Intent(context, TvProfileActivity::class.java)
                .apply { putExtras(bundle) }

            context.startActivity(intent)
        }
    }

    /**
     * The username goes into the text view k7, and Glide loads avatarUrl cropped to a circle into
     * image view r; Glide.with(this) ties the load to this activity's lifecycle.
     */
    fun showUser(user: User) {
        findViewById<TextView>(R.id.k7).text = user.username

        Glide.with(this)
            .load(user.avatarUrl)
            .apply(
                ImageHelpers.createRequestOptions(
                    transformation = CircleCrop()
                )
            )
            .into(findViewById<ImageView>(R.id.r))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent
            .tvComponent.injectTvProfileActivity(this)

        // ViewModelProviders returns the same instance across configuration changes, so a logout
        // in progress keeps running through a rotation.
        viewModel = ViewModelProviders.of(
            this, viewModelFactory
        ).get(TvProfileViewModel::class.java)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_profile)

        // Obtain arguments
        if (intent.hasExtra("argument_user")) {
            user = intent.getParcelableExtra("argument_user")
        }

        // Obtain arguments from instance state
        if (savedInstanceState != null &&
            savedInstanceState.containsKey("argument_user")
        ) {
            // Read after the intent, so a saved user overrides the one passed to start.
            user = savedInstanceState.getParcelable("argument_user")
        }

        // If neither source supplied a user, the activity fails at startup with
        // IllegalArgumentException.
        showUser(user ?: throw IllegalArgumentException("user cannot be null"))

        // Gives initial D-pad focus to the button that closes the screen.
        findViewById<TextView>(R.id.u).requestFocus()

        findViewById<TextView>(R.id.u)
            .setOnClickListener { finish() }

        findViewById<TextView>(R.id.a3)
            .setOnClickListener { viewModel.logout() }

        // LiveData keeps its last value, so an activity re-created after finish became true also
        // gets true and closes at once; false values are ignored.
        viewModel.finish.observe(this, object : Observer<Boolean> {
            override fun onChanged(finish: Boolean) {
                if (finish) this@TvProfileActivity.finish()
            }
        })
    }
}
