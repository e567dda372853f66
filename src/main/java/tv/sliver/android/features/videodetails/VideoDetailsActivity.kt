/*
 * Shows one video with a player and a scrolling list of its details and comments, under the
 * control of a presenter that calls back through the VideoDetailsContract.View methods. onCreate
 * injects the presenter, reads the video id and hands both the id and this view to the presenter.
 * onResume fetches data, and showDetails then builds the adapter and wires the listeners. The
 * inner listener classes turn taps from the player, the comment box and the list rows into
 * presenter calls. onStop clears the presenter's disposables and pauses the player, and onResume
 * fetches the data again.
 */
package tv.sliver.android.features.videodetails

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_video_details.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.buysub.BuySubActivity
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.channelvideos.ChannelVideosActivity
import tv.sliver.android.features.donate.DonateActivity
import tv.sliver.android.features.videodetails.views.PostCommentView
import tv.sliver.android.features.videodetails.views.VideoDetailsHeaderView
import tv.sliver.android.features.videodetails.views.VideoDetailsStreamerView
import tv.sliver.android.features.videoplayers.BasePlayer
import tv.sliver.android.features.videoplayers.ExoPlayerView
import tv.sliver.android.models.TfuelTraffic
import tv.sliver.android.models.User
import tv.sliver.android.models.Video
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.hideKeyboard
import tv.sliver.android.utils.showSnackbar

class VideoDetailsActivity : AppCompatActivity(), VideoDetailsContract.View {

  companion object {
    /**
     * Starts the [VideoDetailsActivity]
     * @param context The context to start from
     * @param videoId The ID of the video to load
     */
    fun start(context: Context, videoId: String) {
      // The id goes in under the "video_id" key, which onCreate reads back and onSaveInstanceState
      // writes.
      val intent = Intent(context, VideoDetailsActivity::class.java)
      val bundle = Bundle()
      bundle.putString("video_id", videoId)
      intent.putExtras(bundle)
      context.startActivity(intent)
    }

    /** The intent that opens the video [videoId], for screens that start it themselves. */
    @JvmStatic
    fun createIntent(context: Context, videoId: String): Intent =
      Intent(context, VideoDetailsActivity::class.java).putExtra("video_id", videoId)
  }

  @Inject
  lateinit var presenter: VideoDetailsPresenter

  /**
   * This is only assigned in showDetails, so refreshList must not run before the first
   * showDetails, or it throws.
   */
  lateinit var adapter: VideoDetailsAdapter

  // Private member holders
  private var screenWidth : Int = 0
  /**
   * Holds the screen width minus the expanded comments width, and is set in showDetails.
   */
  private var playerWidth : Int = 0
  /**
   * The id must come from the intent or the saved state, otherwise onCreate throws when it reads
   * it.
   */
  private lateinit var videoId: String

  private val playerListener: BasePlayer.Listener by lazy { PlayerListener() }
  private val postCommentListener: PostCommentView.Listener by lazy { PostCommentListener() }
  private val headerListener: VideoDetailsHeaderView.Listener by lazy { HeaderListener() }
  private val streamerListener : VideoDetailsStreamerView.Listener by lazy { StreamerListener() }
  private val layoutManager : LinearLayoutManager by lazy { LinearLayoutManager(this) }
  private val scrollListener: RecyclerView.OnScrollListener by lazy { createScrollListener() }
  // Hands the orientation back to the sensor
  private val sensorOrientationAction = Runnable { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }

  override fun onPause() {
    super.onPause()

    video_details_player.pause()
  }

  override fun setCommentButtonVisible(active: Boolean) {
    if (active) {
      video_details_subscribe.visibility = View.VISIBLE
    } else {
      video_details_subscribe.visibility = View.GONE
    }
  }

  override fun refreshList() {
    adapter.notifyDataSetChanged()
  }

  override fun showMessage(message: String, duration: Int) {
    showSnackbar(message, duration)
  }

  override fun restoreSensorOrientationLater() {
    // The pending restore is removed first so that only one is ever queued. For example, with
    // calls 2 s apart, the sensor takes over 5000 ms after the second call.
    video_details_root.removeCallbacks(sensorOrientationAction)
    video_details_root.postDelayed(sensorOrientationAction, 5000)
  }

  override fun setFullScreen(active: Boolean) {
    // The comment button is shown only when the player is not full screen.
    setCommentButtonVisible(!active)
    if(active) {
      // A zero width collapses the comments list so the player can take the whole screen.
      video_details_list.layoutParams.width = 0
      video_details_player.applyVideoSize(UIHelpers.getScreenSize(this))
    } else {
      video_details_list.layoutParams.width = resources.getDimension(R.dimen.video_details_comments_expanded_width).toInt()
      // For example, a 1920 px screen with a 600 px comments width gives a 1320 px player, with
      // the 16:9 height for 1320.
      video_details_player.applyVideoSize(intArrayOf(playerWidth, UIHelpers.calculate16by9height(playerWidth)))
    }
  }

  override fun setDimOverlayVisible(active: Boolean) {
    if (active) {
      // The view is made visible before it fades in, so the fade can be seen.
      video_details_followed.visibility = View.VISIBLE
      // Clearing the listener stops the fade-out's end callback, which sets GONE, from firing at
      // the end of this fade-in.
      video_details_followed.animate().alpha(1.0f).setListener(null)
    } else {
      video_details_followed.animate().alpha(0.0f).setListener(object: AnimatorListenerAdapter() {
          override fun onAnimationEnd(animation: Animator) {
              video_details_followed.visibility = View.GONE
          }
      })
    }
  }

  override fun setCommentInputVisible(active: Boolean) {
    if (active) {
      postCommentView.visibility = View.VISIBLE
      postCommentView.showKeyboard()
    } else {
      // The keyboard is hidden while the input view is still shown, and only then is the view
      // removed.
      hideKeyboard(postCommentView)
      postCommentView.visibility = View.GONE
    }
  }

  override fun openChannel(streamerId: String) {
    ChannelDetailsActivity.start(this, streamerId)
  }

  override fun hideLoading() {
    video_details_loader.visibility = View.GONE
  }

  override fun showSnackbarMessage(messageRes: Int, duration: Int) {
    showSnackbar(resources.getString(messageRes), duration)
  }

  override fun setPlayerSize(commentsVisible: Boolean) {
    val params = video_details_player.layoutParams

    // In landscape the comments list and the player share the width. In portrait the player takes
    // the whole screen size and its overlay is not in playing mode.
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (commentsVisible) {
        video_details_list.layoutParams.width = resources.getDimension(R.dimen.video_details_comments_expanded_width).toInt()
        // This is the same layout as the non-full-screen branch of setFullScreen.
        video_details_player.applyVideoSize(intArrayOf(playerWidth, UIHelpers.calculate16by9height(playerWidth)))
        setCommentButtonVisible(true)
      } else {
        video_details_list.layoutParams.width = 0
        video_details_player.applyVideoSize(UIHelpers.getScreenSize(this))
        setCommentButtonVisible(false)
      }
      video_details_player.setOverlayPlaying(true)
    } else {
      val windowWidth = UIHelpers.getScreenSize(this)

      params.width = windowWidth[0]
      params.height = windowWidth[1]
      video_details_player.setOverlayPlaying(false)
      video_details_player.applyVideoSize(windowWidth)
    }
  }

  override fun showDetails(videoDetailsData: VideoDetailsData) {
    val size = UIHelpers.getScreenSize(this)

    screenWidth = size[0]
    // The player width is worked out once here and reused by setFullScreen and setPlayerSize.
    playerWidth = screenWidth - resources.getDimension(R.dimen.video_details_comments_expanded_width).toInt()

    video_details_player.listener = playerListener

    adapter = VideoDetailsAdapter(videoDetailsData, headerListener, streamerListener)
    video_details_list.layoutManager = layoutManager
    video_details_list.adapter = adapter
    // This runs on every showDetails call, so each call adds the scroll listener again.
    video_details_list.addOnScrollListener(scrollListener)
    postCommentView.setListener(postCommentListener)
  }

  override fun showError() {
    video_details_loader_frame.visibility = View.VISIBLE
  }

  override fun setPlayerVideo(video: Video) {
    video_details_player.visibility = View.VISIBLE
    video_details_player.setLivestream(video)
  }

  override fun hideError() {
    video_details_loader_frame.visibility = View.GONE
  }

  override fun openChannelVideos(streamerId: String) {
    ChannelVideosActivity.start(this, streamerId)
  }

  override fun openDonate(user: User) {
    DonateActivity.launch(this, user)
  }

  override fun openBuySub(user: User) {
    BuySubActivity.start(this, user)
  }

  override fun showLoading() {
    video_details_loader.visibility = View.VISIBLE
  }

  /**
   * The presenter is injected before super.onCreate, so it is ready for the calls made further
   * down.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    (application as SliverApplication).appComponent
      .activityComponent
      .injectVideoDetailsActivity(this)

    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_video_details)

    supportActionBar?.hide()

    intent.getStringExtra("video_id")?.let {
      videoId = it
    }

    // A saved id is read after the intent extra, so after a restore it takes the place of the
    // intent's value.
    savedInstanceState?.getString("video_id")?.let {
      videoId = it
    }

    // The presenter gets the id before the view is attached.
    presenter.setInfos(videoId)
    presenter.setView(this)

    // Reload the data on refresh click
    video_details_refresh.setOnClickListener {
      presenter.getData()
    }
    video_details_followed.setOnClickListener {
      presenter.closeCommentInput()
    }
    video_details_subscribe.setOnClickListener {
      // The subscribe view acts as the comment button: tapping it opens the comment input, and
      // tapping the dim overlay closes it again.
      presenter.openCommentInput()
    }
  }

  override fun onResume() {
    super.onResume()

    // Data is fetched on every resume, including the first, and that fetch is what leads to
    // showDetails.
    presenter.getData()
    video_details_player.resume()
  }

  override fun onStop() {
    // Subscriptions are cleared before the player pauses, so no result reaches the view while it
    // is stopped.
    presenter.clearDisposables()
    video_details_player.pause()
    super.onStop()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Save the videoId for when restored
    outState.putString("video_id", videoId)

    super.onSaveInstanceState(outState)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    // The presenter chooses the player layout from the new orientation.
    presenter.onPlayerModeChanged(newConfig.orientation)
  }

  private fun createScrollListener(): RecyclerView.OnScrollListener {
    return object: RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Every scroll event passes the layout manager to the presenter, which decides from the
        // list position whether to load more comments.
        presenter.loadMoreComments(layoutManager)
      }
    }
  }

  inner class PlayerListener : BasePlayer.Listener {

    /**
     * Traffic updates are ignored here.
     */
    override fun onTrafficUpdate(tfuelTraffic: TfuelTraffic) {
    }

    override fun onExitRequested() {
      onBackPressed()
    }

    override fun onRetryRequested() {
      presenter.getData()
    }

    override fun onToggleSizeRequested() {
      presenter.togglePlayerSize()
    }
  }

  inner class PostCommentListener : PostCommentView.Listener {

    override fun onCommentSubmitted(content: String) {
      presenter.postComment(content)
      hideKeyboard(postCommentView)
      // After a post, the keyboard is hidden and the comment button comes back; the input view's
      // visibility is not changed here.
      video_details_subscribe.visibility = View.VISIBLE
    }

  }

  inner class HeaderListener : VideoDetailsHeaderView.Listener {

    override fun onStreamerClicked() {
      // A tap on the streamer goes to the presenter's donate flow, and a tap on a tag calls
      // onViewDetached.
      presenter.openDonate()
    }

    override fun onTagClicked() {
      presenter.onViewDetached()
    }

    override fun onLikeClicked() {
      presenter.onLikeClicked()
    }

  }

  inner class StreamerListener : VideoDetailsStreamerView.Listener {

    override fun onChannelClicked() {
      presenter.openChannel()
    }

    override fun onSubscribeClicked() {
      presenter.openBuySub()
    }

    override fun onNotifyClicked() {
      // Notify and follow both call followChannel.
      presenter.followChannel()
    }

    override fun onFollowClicked() {
      presenter.followChannel()
    }

  }
}
