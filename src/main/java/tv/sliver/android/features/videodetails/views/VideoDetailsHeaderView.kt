/*
 * Builds the top card of the video details screen: title, description, an optional tag chip, view
 * and comment counts, a relative publish time and a like button. Clicks on the like button, the
 * streamer card container and the tag go to a Listener registered with setListener; clicks before
 * that are ignored. setVideo fills in the content and sets up the expand and collapse toggle for
 * the description. setIsLikingVideo switches the like button's background, icon and tint,
 * separately from the video data.
 */
package tv.sliver.android.features.videodetails.views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tv.sliver.android.R
import tv.sliver.android.models.Video
import tv.sliver.android.utils.TimeHelpers

class VideoDetailsHeaderView(context: Context) : ConstraintLayout(context) {
    private var listener: Listener? = null

    init {
        View.inflate(context, R.layout.video_details_item_container_view, this)

        // Set parameters
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val margin = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        // Unlike the other detail rows, this card also gets a top margin, which separates it from
        // whatever sits above it.
        params.setMargins(margin, margin, margin, 0)
        layoutParams = params

        // Default style
        setBackgroundResource(R.drawable.rounded_background)

        // Set listeners
        findViewById<ImageView>(R.id.like_button).setOnClickListener {
            listener?.onLikeClicked()
        }
        findViewById<LinearLayout>(R.id.streamer_card_view_container).setOnClickListener {
            listener?.onStreamerClicked()
        }
        findViewById<TextView>(R.id.videoTagView).setOnClickListener {
            listener?.onTagClicked()
        }

        // Apply bottom padding to give some space before the next view item
        setPadding(0, 0, 0, resources.getDimension(R.dimen.defaultMargin).toInt())
    }

    interface Listener {
        fun onLikeClicked()
        fun onStreamerClicked()
        fun onTagClicked()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setIsLikingVideo(isLiking: Boolean) {
        if (isLiking) {
            findViewById<ImageView>(R.id.like_button).setBackgroundResource(R.drawable.positive_subscribe_button)
            findViewById<ImageView>(R.id.like_button).setImageResource(R.drawable.ic_thumb_up_on_24dp)
            findViewById<ImageView>(R.id.like_button).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            findViewById<ImageView>(R.id.like_button).setBackgroundResource(R.drawable.dark_unlike_button)
            findViewById<ImageView>(R.id.like_button).setImageResource(R.drawable.ic_thumb_up_white_24dp)
            findViewById<ImageView>(R.id.like_button).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.superWhite))
        }
    }

    fun setVideo(video: Video) {
        findViewById<TextView>(R.id.video_title_label).text = video.title
        findViewById<TextView>(R.id.content_label).text = video.description
        val richTag = video.richTag
        // With no tag, the chip is set to GONE so it takes no space; otherwise its text is set
        // before it is made visible.
        if (richTag == null) {
            findViewById<TextView>(R.id.videoTagView).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.videoTagView).text = richTag.name
            findViewById<TextView>(R.id.videoTagView).visibility = View.VISIBLE
        }
        // A null view count sets null text, which the TextView shows as empty; commentCount is
        // converted directly.
        findViewById<TextView>(R.id.views_label).text = video.viewCount?.toString()
        findViewById<TextView>(R.id.comments_label).text = video.commentCount.toString()
        findViewById<TextView>(R.id.time_published_label).text = TimeHelpers.formatRelativeTime(context, video.timestamp)

        // Deferred with post so the check runs after the new description has been laid out. The
        // button is hidden only when the laid-out text equals the description exactly and the
        // label is at its 5-line limit; in every other case it is shown.
        findViewById<TextView>(R.id.content_label).post {
            if (findViewById<TextView>(R.id.content_label).layout.text.toString() == video.description &&
                findViewById<TextView>(R.id.content_label).maxLines == 5) {
                findViewById<Button>(R.id.read_more_button).visibility = View.GONE
            } else {
                findViewById<Button>(R.id.read_more_button).visibility = View.VISIBLE
            }
        }

        // Each setVideo call replaces the previous click listener, so the toggle always compares
        // against the latest description. A mismatch expands the label to unlimited lines and
        // relabels the button with R.string.less; a match collapses it to 5 lines with
        // R.string.more.
        findViewById<Button>(R.id.read_more_button).setOnClickListener {
            if (findViewById<TextView>(R.id.content_label).layout.text.toString() != video.description) {
                findViewById<TextView>(R.id.content_label).maxLines = Integer.MAX_VALUE
                findViewById<Button>(R.id.read_more_button).text = context.getString(R.string.less)
            } else {
                findViewById<TextView>(R.id.content_label).maxLines = 5
                findViewById<Button>(R.id.read_more_button).text = context.getString(R.string.more)
            }
        }
    }
}
