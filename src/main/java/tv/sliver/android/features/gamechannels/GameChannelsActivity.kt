/*
 * Displays one game with its channel list and lets the user drag the screen down to close it. The
 * game comes from the launching intent, or from saved state after recreation. It is passed to the
 * presenter, which pushes it back through the View contract. On each resume the presenter is asked
 * for channels, and the content stays hidden until the list arrives. dispatchTouchEvent intercepts
 * a downward drag that starts while the list and app bar are at rest, moves the content container
 * with it, and either closes the activity or springs the container back on release.
 */
package tv.sliver.android.features.gamechannels

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_game_channels.*

import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.ChannelView
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.UIHelpers

class GameChannelsActivity : AppCompatActivity(), GameChannelsContract.View {
    @Inject
    lateinit var presenter: GameChannelsPresenter

    @Inject
    lateinit var adapter: GameChannelsAdapter

    /**
     * This must come from the intent or the saved state before presenter.loadGame reads it;
     * otherwise the lateinit access throws.
     */
    lateinit var game: SliverGame

    lateinit var layoutManager: LinearLayoutManager

    var appBarScrolled = false
    /**
     * This is true once the app bar has moved at all or the first fully visible row is past index
     * 0, and then a drag scrolls the list instead of closing the screen.
     */
    private val isListScrolled: Boolean
        get() = appBarScrolled || layoutManager.findFirstCompletelyVisibleItemPosition() > 0

    /**
     * Raw screen Y of the last ACTION_DOWN; it is -1 until the first touch.
     */
    var baseTouchedY: Int = -1
    /**
     * Set to the toolbar height in onCreate; this is the dead zone a drag must exceed before the
     * container moves.
     */
    var activityTranslateOffset: Float = -1f
    /**
     * Decided once per gesture at ACTION_DOWN, so scrolling mid-gesture does not change it.
     */
    var canSwipeClose = true

    override fun openChannel(channel: Channel) {
        ChannelDetailsActivity.start(this, channel.userId)
    }

    override fun showGame(game: SliverGame) {
        Glide.with(this)
                .load(ImageHelpers.buildImageUrl(game.thumbnailUrl, resources.getDimension(R.dimen.card_width_default).toInt()))
                .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.ic_game_placeholder))
                .into(gameImage)

        gameNameText.text = game.name
        // A zero count hides the label; a non-zero count sets its text but does not change its
        // visibility here.
        if (game.channelsCount == 0) {
            channelsCountText.visibility = View.GONE
        } else {
            channelsCountText.text = getString(R.string.channels_count, game.channelsCount)
        }
    }

    override fun hideLoading() {
        mainProgress.visibility = View.GONE
    }

    override fun hideContent() {
        mainContainer.visibility = View.GONE
    }

    override fun showContent() {
        mainContainer.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_channels)

        intent.getParcelableExtra<SliverGame>(GAME_ARGUMENT)?.let {
            game = it
        }

        // A game restored from saved state overrides the one from the intent.
        savedInstanceState?.run {
            getParcelable<SliverGame>(GAME_ARGUMENT)?.let { game = it }
        }

        (application as SliverApplication).appComponent.activityComponent.injectGameChannelsActivity(this)

        // The view must be set before loadGame, because loadGame immediately calls showGame on it.
        presenter.setView(this)

        presenter.loadGame(game)

        // This assigns layoutManager, which isListScrolled reads on every touch-down.
        setupRecyclerView()

        activityTranslateOffset = resources.getDimension(R.dimen.toolbar_height)

        gameChannelsCloseButton.setOnClickListener { finishAfterTransition() }

        // An offset of 0 means the app bar is fully expanded.
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset -> appBarScrolled = verticalOffset != 0  }
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            baseTouchedY = motionEvent.rawY.toInt()
            canSwipeClose = !isListScrolled
        } else if (motionEvent.action == MotionEvent.ACTION_MOVE) {
            if (canSwipeClose) {
                // With a 168 px dead zone, a drag of 268 px places the container at (268 - 168) *
                // 0.8 = 80 px; returning true keeps the move from reaching child views.
                val translateOffset = motionEvent.rawY.toInt() - baseTouchedY
                if (translateOffset > activityTranslateOffset) {
                    contentContainer.animate().y((translateOffset - activityTranslateOffset) * 0.8f).setDuration(0).start()
                    return true
                }
            }
        } else if (motionEvent.action == MotionEvent.ACTION_UP) {
            if (canSwipeClose) {
                val translateOffset = motionEvent.rawY.toInt() - baseTouchedY
                // Closing needs a drag at least as long as the first value returned by
                // UIHelpers.getScreenSize; any shorter release animates the container back to 0
                // with an overshoot over 300 ms.
                if (translateOffset >= UIHelpers.getScreenSize(this)[0]) {
                    finishAfterTransition()
                } else {
                    contentContainer.animate().y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
                }

                // A release past the dead zone is consumed so the children do not treat it as a
                // tap.
                if (translateOffset > activityTranslateOffset) {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    override fun onResume() {
        super.onResume()

        // Channels are fetched again on every resume, including when returning from a channel's
        // details.
        presenter.getChannels()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads back.
        outState.putParcelable(GAME_ARGUMENT, game)
    }

    fun setupRecyclerView() {
        adapter.setChannelListener(object : ChannelView.Listener {
            // Clicks go through the presenter, which calls openChannel on this activity; game
            // selection is ignored on this screen.
            override fun onChannelClicked(channel: Channel, thumbnailView: View) = presenter.openChannel(channel)
            override fun onGameSelected(game: SliverGame) {}
        })

        layoutManager = LinearLayoutManager(this)
        gameChannelsList.layoutManager = layoutManager
        gameChannelsList.adapter = adapter
    }

    override fun showChannels(channels: List<Any>) {
        adapter.updateChannels(channels)
    }

    companion object {
        private const val GAME_ARGUMENT = "argument_game"

        fun start(context: Context, game: SliverGame) {
            val starter = Intent(context, GameChannelsActivity::class.java).apply {
                putExtras(bundleOf(GAME_ARGUMENT to game))
            }

            // The context must be an Activity for the scene transition, or this cast throws.
            val options = ActivityOptions.makeSceneTransitionAnimation(context as Activity)

            context.startActivity(starter, options.toBundle())
        }
    }
}
