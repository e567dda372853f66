/*
 * Opens a TV playback activity that injects its dependencies, starts the Theta delivery SDK and,
 * on first creation only, places a TvPlaybackFragment for the channel passed in the launching
 * intent. Theta delivery is shut down in onDestroy, and the user is refreshed on each resume.
 */
package tv.sliver.android.tv.playback

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner

import javax.inject.Inject

import org.jalnevo.deliverysdk.ThetaDelivery

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.SliverLifecycleListener
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.UserPreferences

class TvPlaybackActivity : FragmentActivity() {
    @Inject
    lateinit var lifecycleListener: SliverLifecycleListener

    @Inject
    lateinit var userPreferences: UserPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.tvComponent.injectTvPlaybackActivity(this)
        // Injection runs before this call, so the lateinit fields are already set when the
        // superclass restores any fragments.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_tv)
        ThetaDelivery.init(this)

        // On recreation the fragment manager restores the existing fragment, so it is added only
        // on a fresh start; with no channel extra, no fragment is added.
        if (savedInstanceState == null) {
            val channel = intent.getParcelableExtra<Channel>(ARGUMENT_CHANNEL)
            channel?.let {
                supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.controls_fragment, TvPlaybackFragment.newInstance(it.userId))
                    .commit()
            }
        }

        // Registered on each onCreate with the process-wide lifecycle, which outlives this
        // activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)
    }
    override fun onDestroy() {
        // Theta delivery is shut down before the superclass finishes destroying the activity.
        ThetaDelivery.destroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        lifecycleListener.userService.refreshUser()
    }

    companion object {
        val ARGUMENT_CHANNEL = "argument_channel"

        /**
         * Puts the channel in the extras under ARGUMENT_CHANNEL, the key onCreate reads back.
         */
        fun start(context: Context, channel: Channel) {
            val bundle = Bundle()
            bundle.putParcelable(ARGUMENT_CHANNEL, channel)
            val intent = Intent(context, TvPlaybackActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
