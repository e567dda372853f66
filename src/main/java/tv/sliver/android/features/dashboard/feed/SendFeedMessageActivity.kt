/*
 * Hosts the send-feed-message screen. It injects a presenter, hands itself to it as the view and
 * asks it for data, after which the presenter drives the list through showItems and
 * notifyItemsChanged. The list holds a compose header and rows of feed messages, and taps in both
 * reach the presenter through two lazily created listener objects. A pull-down gesture on the
 * whole layout, allowed only while the list's first item is fully visible, drags the screen and
 * then either closes it or springs it back. Image picking and cropping go through the Crop
 * library, and the cropped result reaches presenter.setImage via onActivityResult.
 */
package tv.sliver.android.features.dashboard.feed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.soundcloud.android.crop.Crop
import java.io.File
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_send_feed_message.*
import tv.sliver.android.R
import tv.sliver.android.SliverApplication
import tv.sliver.android.features.channeldetails.ChannelDetailsActivity
import tv.sliver.android.features.following.feed.views.FeedMessageListener
import tv.sliver.android.features.videodetails.VideoDetailsActivity
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.showSnackbar

class SendFeedMessageActivity : AppCompatActivity(), SendFeedMessageContract.View {

  @Inject lateinit var presenter: SendFeedMessagePresenter

  private lateinit var adapter: SendFeedMessageAdapter
  private lateinit var layoutManager: LinearLayoutManager

  //scrolling stuff
  private var touchStartY : Int = -1
  /**
   * Replaced in onCreate by the touch_slop dimension, in pixels.
   */
  private var touchSlop = -1f
  /**
   * Decided once per gesture on ACTION_DOWN, so a list that scrolls mid-gesture does not start or
   * stop the drag.
   */
  private var listAtTop = true

  /**
   * Lazy, so every adapter built by showItems gets the same listener instance.
   */
  private val headerListenerLazy = lazy { HeaderListener() }
  private val postListenerLazy = lazy { PostListener() }

  private fun getHeaderListener() : SendFeedMessageHeaderView.Listener {
    return headerListenerLazy.value
  }

  private fun getPostListener() : FeedMessageListener {
    return postListenerLazy.value
  }

  /**
   * Depends on layoutManager, which showItems assigns.
   */
  private fun isListScrolled() : Boolean {
    return layoutManager.findFirstCompletelyVisibleItemPosition() != 0
  }

  /**
   * Works in raw screen coordinates, so moving the layout does not shift the measured distance.
   */
  override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
    if(motionEvent.action == MotionEvent.ACTION_DOWN) {
      touchStartY = motionEvent.rawY.toInt()
      listAtTop = !isListScrolled()
    } else if(motionEvent.action == MotionEvent.ACTION_MOVE) {
      if(listAtTop) {
        val diffY = motionEvent.rawY.toInt() - touchStartY
        if(diffY > touchSlop) {
          // The layout follows 80% of the distance beyond the slop; with a slop of 24px, a 124px
          // drag puts it at y = (124 - 24) * 0.8 = 80. Returning true keeps the move from reaching
          // the list.
          sendFeedMessageLayout.animate().y((diffY - touchSlop) * 0.8f).setDuration(0).start()
          return true
        }
      }
    } else if(motionEvent.action == MotionEvent.ACTION_UP) {
      if(listAtTop) {
        val diffY = motionEvent.rawY.toInt() - touchStartY
        // The threshold is the first value returned by UIHelpers.getScreenSize; shorter drags
        // spring back.
        if(diffY >= UIHelpers.getScreenSize(this)[0]) {
          closeWithAnimation()
        } else {
          sendFeedMessageLayout.animate().y(0f).setInterpolator(OvershootInterpolator()).setDuration(300)
        }
        // A drag past the slop also consumes the up event, so it is not delivered as a tap to the
        // views beneath.
        if(diffY > touchSlop) {
          return true
        }
      }
    }
    return super.dispatchTouchEvent(motionEvent)
  }

  /**
   * Each call builds a fresh adapter and layout manager over the given list, replacing any earlier
   * ones.
   */
  override fun showItems(items: ArrayList<Any>) {
    this.adapter = SendFeedMessageAdapter(items, getPostListener(), getHeaderListener())
    this.layoutManager = LinearLayoutManager(this)
    recyclerViewSendFeedMessage.layoutManager = layoutManager
    recyclerViewSendFeedMessage.adapter = adapter
  }

  override fun openChannel(channelId: String) {
    ChannelDetailsActivity.start(this, channelId)
  }

  override fun showLoading(show: Boolean) {
    if(show) {
      progressBarSpinnerSendFeedMessage.visibility = View.VISIBLE
    } else {
      progressBarSpinnerSendFeedMessage.visibility = View.GONE
    }
  }

  override fun showSnackbar(message: String, duration: Int) {
    (this as Activity).showSnackbar(message, duration)
  }

  override fun showSnackbarRes(stringRes: Int, duration: Int) {
    val message = resources.getString(stringRes)
    (this as Activity).showSnackbar(message, duration)
  }

  override fun openVideo(videoId: String) {
    VideoDetailsActivity.start(this, videoId)
  }

  /**
   * Redraws every row, because the adapter keeps the presenter's list by reference.
   */
  override fun notifyItemsChanged() {
    adapter.notifyDataSetChanged()
  }

  override fun pickImage() {
    Crop.pickImage(this)
  }

  private fun startImageCrop(uri: Uri?) {
    // The output goes to a new file in cacheDir, named with a millisecond prefix, and the crop is
    // capped at 2000x2000.
    Crop.of(uri, Uri.fromFile(File(cacheDir, "${System.currentTimeMillis().toString()}cropped.jpg")))
            .withMaxSize(2000, 2000)
            .start(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed picks and crops are ignored.
    if(resultCode == Activity.RESULT_OK) {
      // A Crop.REQUEST_PICK result starts a crop of the returned uri.
      if(requestCode == Crop.REQUEST_PICK) {
        startImageCrop(data?.data)
      }
      // A Crop.REQUEST_CROP result passes Crop.getOutput(data) to the presenter.
      if(requestCode == Crop.REQUEST_CROP) {
        presenter.setImage(Crop.getOutput(data))
      }
    }
  }

  /**
   * Fades the layout while sliding it down by the screen height over 200 ms, and finishes only
   * when the slide ends.
   */
  fun closeWithAnimation() {
    sendFeedMessageLayout.animate().alpha(0f)
    sendFeedMessageLayout.animate().y(UIHelpers.getScreenHeight(this)).apply {
      interpolator = AccelerateInterpolator()
      duration = 200
      setListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
          finish()
          // Zero animations stop the system exit transition from playing after the custom slide.
          overridePendingTransition(0,0)
        }
      })
    }
  }


  /**
   * Injection runs before super.onCreate so that presenter is set before anything else touches it.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    (application as SliverApplication).appComponent.activityComponent.injectSendFeedMessageActivity(this)
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_send_feed_message)
    touchSlop = resources.getDimension(R.dimen.touch_slop)
    imageViewCloseSendFeedMessage.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        closeWithAnimation()
      }
    })
    // The view must be set before getData, since the presenter reports its results through it.
    presenter.setView(this)
    presenter.getData()
  }

  companion object {

    fun start(context: Context) {
      val intent = Intent(context, SendFeedMessageActivity::class.java)
      // Context must be an Activity, because the scene transition options are built from it.
      context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context as Activity).toBundle())
    }
  }

  inner class HeaderListener : SendFeedMessageHeaderView.Listener {
    override fun onSend(content: String, uri: Uri?, checked: Boolean) {
      presenter.sendMessage(content, uri, checked)
    }

    override fun onClear() {
      // The header's close button reaches the presenter as pickImage.
      presenter.pickImage()
    }
  }

  inner class PostListener : FeedMessageListener {
    override fun onLikeChanged(message: InboxMessage) {
      // No action on this screen
    }

    override fun onUserClick(message: InboxMessage) {
      presenter.onItemClick(message)
    }

    override fun onImageClick(message: InboxMessage) {
      presenter.onVideoClick(message)
    }

    override fun onCommentsClick(message: InboxMessage) {
      // No action on this screen
    }
  }
}
