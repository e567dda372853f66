/*
 * Plays a live channel and overlays its details on top of the player. The fragment builds a
 * TvExoPlayerView in code once its view exists, and lets TvPlaybackViewModel load the channel and
 * the stored user. It fills the overlay from the channel and user LiveData. Playback runs between
 * onResume and onPause, and the player is reset in onStop. channelId must be set before onCreate,
 * either by newInstance or from saved state, because onCreate hands it to the view model before
 * loading starts. Clicks on the player fade the control layer in or out, and a handler hides it
 * again 3 seconds after it is shown.
 */
package tv.sliver.android.tv.playback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import javax.inject.Inject

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.ImageHelpers

class TvPlaybackFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: TvPlaybackViewModel.Factory

    lateinit var viewModel: TvPlaybackViewModel
    lateinit var channelId: String
    private lateinit var exoPlayerView: TvExoPlayerView
    /**
     * Binds to the looper of the thread that creates the fragment, so the hide runnable runs there
     * too.
     */
    private val handler = Handler()
    /**
     * Passes force so the hide still happens while a fade-in is only partly done and alpha is not
     * yet exactly 1.
     */
    private val hideControlsRunnable = Runnable {
        updateControls(true)
    }
    /**
     * Guards scheduleAutoHide so that only one hide is pending at a time.
     */
    private var controlsVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireActivity().application as SliverApplication).appComponent.fragmentComponent.injectTvPlaybackFragment(this)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[TvPlaybackViewModel::class.java]

        super.onCreate(savedInstanceState)
        // A fragment the system recreates does not get the field set by newInstance, so the id
        // comes back from the bundle written in onSaveInstanceState.
        if (savedInstanceState != null) {
            channelId = savedInstanceState.getString(TvPlaybackActivity.ARGUMENT_CHANNEL)!!
        }
        viewModel.channelId = channelId
        // Observing with the fragment as owner delivers values only once it is started, which is
        // after onViewCreated has created exoPlayerView.
        viewModel.channel.observe(this, Observer<Channel> { channel ->
            val liveStream = channel.liveStream
            if (liveStream != null) {
                exoPlayerView.setLivestream(liveStream)
            }
            onChannelChanged(channel)
        })
        viewModel.user.observe(this, Observer<User> { user -> onUserChanged(user) })
        // Reading this property runs its getter, which starts observing the user and loading the
        // channel, and the value itself is Unit.
        viewModel.data
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(2131558531, container, false)
    }

    override fun onPause() {
        exoPlayerView.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        exoPlayerView.playLiveStream()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TvPlaybackActivity.ARGUMENT_CHANNEL, channelId)
    }

    override fun onStop() {
        // Drops any pending hide runnable so it cannot touch the view after the fragment stops.
        handler.removeCallbacksAndMessages(null)
        exoPlayerView.reset()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        exoPlayerView = TvExoPlayerView(context)
        // Every click toggles the controls through updateControls without force.
        exoPlayerView.setOnClickListener { updateControls() }
        val playerContainer = requireView().findViewById<FrameLayout>(R.id.c7)
        playerContainer.addView(exoPlayerView)
    }

    /**
     * If the controls were already flagged visible, nothing new is posted. Otherwise, for example,
     * controls shown at t=0 get hidden at t=3s.
     */
    private fun scheduleAutoHide() {
        if (!controlsVisible) {
            controlsVisible = true
            handler.postDelayed(hideControlsRunnable, 3000)
        }
    }

    private fun onChannelChanged(channel: Channel) {
        val user = channel.user
        val name = user.username ?: getString(R.string.blank_name)
        val stream = channel.liveStream
        val game = stream?.game
        val title = channel.liveStream?.title ?: getString(R.string.no_title)
        val imageHelpers = ImageHelpers

        // The avatar is loaded circle-cropped and scaled using one dimension, while the game
        // thumbnail gets its own placeholder and a null first size.
        val avatarRequestOptions = imageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop())
        val avatarUrl = imageHelpers.buildImageUrl(user.avatarUrl, resources.getDimensionPixelSize(2131099854))
        Glide.with(requireContext())
                .load(avatarUrl)
                .apply(avatarRequestOptions)
                .into(requireView().findViewById<ImageView>(R.id.J5))

        // With no game on the live stream, the thumbnail view is hidden rather than left showing
        // an old image.
        if (game == null) {
            requireView().findViewById<View>(R.id.Y1).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.Y1).visibility = View.VISIBLE
            val gameRequestOptions = imageHelpers.createRequestOptions(placeholder = 2131165928)
            val gameThumbnailUrl = imageHelpers.buildImageUrl(game.thumbnailUrl, null, resources.getDimensionPixelSize(2131099855))
            Glide.with(requireContext())
                    .load(gameThumbnailUrl)
                    .apply(gameRequestOptions)
                    .into(requireView().findViewById<ImageView>(R.id.Y1))
        }

        requireView().findViewById<TextView>(R.id.R5).text = name
        requireView().findViewById<TextView>(R.id.P2).text = title
        // Only user types other than null, TYPE_USER and TYPE_STREAMER make n7 visible.
        when (user.type) {
            null, User.TYPE_USER, User.TYPE_STREAMER -> {
                requireView().findViewById<View>(R.id.n7).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<View>(R.id.n7).visibility = View.VISIBLE
            }
        }

        // The count view is shown only when the live stream has a count, so a channel without a
        // live stream hides it.
        val liveCount = channel.liveStream?.liveCount
        if (liveCount != null) {
            requireView().findViewById<TextView>(R.id.z7).text = liveCount.toString()
            requireView().findViewById<View>(R.id.z7).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.z7).visibility = View.GONE
        }
    }

    /**
     * Reveals j6 and k6 the first time a user arrives and writes the user's tfuel into k6.
     */
    private fun onUserChanged(user: User) {
        requireView().findViewById<View>(R.id.j6).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.k6).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.k6).text = user.tfuel.toString()
    }

    /**
     * Chooses the action from the current alpha of d7. At 0 it fades in and schedules a hide. At
     * exactly 1, or when forced, it fades out. A partly faded layer with force false is left
     * alone.
     */
    private fun updateControls(force: Boolean = false) {
        val alpha = requireView().findViewById<ConstraintLayout>(R.id.d7).alpha
        if (alpha == 0f) {
            handler.removeCallbacks(hideControlsRunnable)
            requireView().findViewById<ConstraintLayout>(R.id.d7).animate()
                    .alpha(1f)
                    .setListener(null)
            scheduleAutoHide()
        } else {
            if (requireView().findViewById<ConstraintLayout>(R.id.d7).alpha == 1f || force) {
                requireView().findViewById<ConstraintLayout>(R.id.d7).animate()
                        .alpha(0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                // Runs when the fade-out finishes and makes sure no hide is left
                                // queued.
                                handler.removeCallbacks(hideControlsRunnable)
                                controlsVisible = false
                            }
                        })
                // Clears the flag at once as well, so a click during the fade-out can schedule a
                // new hide.
                handler.removeCallbacksAndMessages(null)
                controlsVisible = false
            }
        }
    }

    companion object {
        /**
         * The id is stored only in the field, not in fragment arguments, which is why
         * onSaveInstanceState writes it to the bundle.
         */
        fun newInstance(channelId: String): TvPlaybackFragment {
            val fragment = TvPlaybackFragment()
            fragment.channelId = channelId
            return fragment
        }
    }
}
