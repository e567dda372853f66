/*
 * Shows one streamer's channel header and video list, and lets the user dismiss the screen by
 * dragging it down. The presenter drives it through the View callbacks. showVideos builds the
 * adapter and layout manager, which the drag logic later reads, and its scroll listener asks the
 * presenter to page in more items. dispatchTouchEvent starts a drag only when neither the list nor
 * the app bar can scroll up.
 */
package tv.sliver.android.features.channelvideos

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import javax.inject.Inject
import kotlin.math.absoluteValue
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.models.ChannelMeta
import tv.sliver.android.models.Video
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.VideoView
import tv.sliver.android.utils.UIHelpers

class ChannelVideosActivity : AppCompatActivity(), ChannelVideosContract.View {

    @Inject lateinit var presenter: ChannelVideosPresenter
    private lateinit var streamerId: String
    private lateinit var adapter: ChannelVideosAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * True while the app bar is away from its resting offset; the listener in onCreate sets it.
     */
    private var isAppBarOffset = false

    private val streamerListener : StreamerListener by lazy {
        StreamerListener()
    }

    /**
     * True when content could still scroll up: the app bar is offset, or the first completely
     * visible row is not position 0. The || skips layoutManager when the app bar is offset;
     * otherwise layoutManager must already have been assigned by showVideos.
     */
    private fun canScrollUp() : Boolean {
        return isAppBarOffset || layoutManager.findFirstCompletelyVisibleItemPosition() != 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as SliverApplication).appComponent.activityComponent.injectChannelVideosActivity(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_videos)
        // Read once here; the drag code compares raw pixel deltas against it.
        dismissThreshold = resources.getDimension(R.dimen.channel_videos_dismiss_threshold)

        // Use AppBarLayout scroll to prevent dragging to dismiss while scrolling views up
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBar: AppBarLayout?, offsetPx: Int) {
                isAppBarOffset = offsetPx.absoluteValue != 0
            }
        })

        // Intent, state, and view data
        val extras = intent.getStringExtra(STREAMER_ID_BUNDLE_ID)
        // A saved value, read next, overrides the intent extra. If neither supplies an id,
        // streamerId stays uninitialised and the call to setStreamerId throws.
        if(extras != null) streamerId = extras
        if(savedInstanceState != null){
            if(savedInstanceState.containsKey(STREAMER_ID_BUNDLE_ID)) {
                streamerId = savedInstanceState.getString(STREAMER_ID_BUNDLE_ID)!! // Don't accept nulls
            }
        }
        presenter.setView(this)
        presenter.setStreamerId(streamerId)
        presenter.getData()

        // Views
        findViewById<ImageView>(R.id.close_button).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                animateClose()
            }
        })
    }

    /**
     * Raw screen Y of the last ACTION_DOWN; it is -1 until the first touch.
     */
    private var touchStartY = -1
    /**
     * Overwritten in onCreate from R.dimen.channel_videos_dismiss_threshold.
     */
    private var dismissThreshold = -1f

    // Drag to dismiss
    private var canDrag = true

    /**
     * Intercepts touches before child views see them. A drag is armed on ACTION_DOWN only if
     * nothing can scroll up. ACTION_MOVE then moves the whole coordinator layout once the finger
     * is past dismissThreshold, and consuming those events keeps the list from scrolling at the
     * same time.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if(ev.action == MotionEvent.ACTION_DOWN){
            touchStartY = ev.rawY.toInt()
            canDrag = canScrollUp().not()

        }else if(ev.action == MotionEvent.ACTION_MOVE) {
            if(canDrag) {
                val yTouchDelta = ev.rawY.toInt() - touchStartY
                // Example: with a threshold of 40px and a 140px downward move, y becomes 0.8 × 100
                // = 80px. The screen lags behind the finger and starts from 0 exactly at the
                // threshold.
                if(yTouchDelta.toFloat() > dismissThreshold){
                    findViewById<CoordinatorLayout>(R.id.coordinator_layout).animate().y(0.8f * (yTouchDelta - dismissThreshold)).setDuration(0).start()
                    return true
                }
            }

        }else if(ev.action == MotionEvent.ACTION_UP){
            if(canDrag){
                val yTouchDelta = ev.rawY.toInt() - touchStartY
                // Closes only when the drag reaches the first value returned by
                // UIHelpers.getScreenSize; shorter drags spring back to 0 with an overshoot over
                // 300 ms.
                if(yTouchDelta >= UIHelpers.getScreenSize(this)[0]) {
                    animateClose()

                }else {
                    findViewById<CoordinatorLayout>(R.id.coordinator_layout).animate()
                            .y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
                }
                // A release past the threshold is consumed, so the lifting finger does not also
                // click a child view.
                if(yTouchDelta > dismissThreshold) return true

            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Both animate() calls configure the layout's single property animator, so the fade and the
     * 200 ms accelerating slide to the screen height run together. Finishing waits for that
     * animation to end.
     */
    fun animateClose() {
        findViewById<CoordinatorLayout>(R.id.coordinator_layout).animate()
                .alpha(0f)
        findViewById<CoordinatorLayout>(R.id.coordinator_layout).animate()
                .y(UIHelpers.getScreenHeight(this)).setInterpolator(AccelerateInterpolator())
                .setDuration(200).setListener(
                        object: AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                finish()
                                // Zero resources suppress the system exit animation, since the
                                // slide has already moved the screen away.
                                overridePendingTransition(0, 0)
                            }
                        }
                )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Read back in onCreate, so a recreated activity keeps the same streamer.
        outState.putString(STREAMER_ID_BUNDLE_ID, streamerId)
        super.onSaveInstanceState(outState)
    }

    override fun showEmptyState() {
        // Nothing to do
    }

    override fun showChannelMeta(channelMeta: ChannelMeta) {
        findViewById<ChannelVideosStreamerView>(R.id.streamer_view).setIsFollowing(channelMeta.isFollowing)
        findViewById<ChannelVideosStreamerView>(R.id.streamer_view).setIsLive(channelMeta.isLive)
        findViewById<ChannelVideosStreamerView>(R.id.streamer_view).setFollowersCount(channelMeta.followers)
    }

    override fun showChannel(channel: Channel) {
        findViewById<ChannelVideosStreamerView>(R.id.streamer_view).setChannel(channel)
    }

    /**
     * Creates a fresh adapter and layout manager around the presenter's list. The adapter keeps
     * that list, so later changes to it appear after notifyDataChanged. Each scroll passes the
     * layout manager to the presenter, which decides whether to page.
     */
    override fun showVideos(items: ArrayList<Any>) {
        findViewById<ChannelVideosStreamerView>(R.id.streamer_view).setListener(streamerListener)
        // RecyclerView
        adapter = ChannelVideosAdapter(
                items,
                object : VideoView.Listener {
                    override fun onVideoClick(video: Video, videoThumb: View) {
                        presenter.openVideo(video.id)
                    }
                })
        layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                presenter.loadMoreIfNeeded(layoutManager)
            }
        })
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    inner class StreamerListener : ChannelVideosStreamerView.Listener {
        override fun onFollowClicked() {
            presenter.onFollowClicked()
        }

        override fun onLiveClicked() {
            presenter.openChat()
        }
    }

    /**
     * Requires showVideos to have run first, since adapter is assigned there.
     */
    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

    override fun navigateToVideo(videoId: String) {
        VideoDetailsActivity.start(this, videoId)
    }

    override fun navigateToChannel(channelId: String) {
        ChannelDetailsActivity.start(this, channelId)
    }

    companion object {
        const val STREAMER_ID_BUNDLE_ID = "streamer_id"
        /**
         * Mirrors the adapter's SPAN_COUNT of 8.
         */
        const val GRID_SPAN_COUNT = ChannelVideosAdapter.SPAN_COUNT

        fun start(context: Context, streamerId: String, withTransition: Boolean = true) {
            val intent = Intent(context, ChannelVideosActivity::class.java)
            val bundle = Bundle()
            bundle.putString(STREAMER_ID_BUNDLE_ID, streamerId)
            intent.putExtras(bundle)
            if(withTransition) {
                // withTransition requires context to be an Activity; any other Context fails the
                // cast.
                context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
            }else{
                context.startActivity(intent)
            }
        }
    }
}
