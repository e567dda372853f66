/*
 * Card for one video in a list. setModel loads the thumbnail and a circle-cropped uploader avatar
 * with Glide, fills in the name, title, duration and a user-type badge, and wires a click that
 * reports the video to a Listener. The listener is read when the click happens, so setListener may
 * be called before or after setModel.
 */
package tv.sliver.android.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.models.Video
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers
import tv.sliver.android.utils.setSelectableBackground

class VideoView(context: Context) : ConstraintLayout(context) {

    private var video : Video? = null

    private var listener : Listener? = null

    init {
        inflate(context, R.layout.view_video, this)
        // Normal margin on the left, top and right and none at the bottom, at full parent width.
        val marginLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(
                resources.getDimension(R.dimen.margin_normal).toInt(),
                resources.getDimension(R.dimen.margin_normal).toInt(),
                resources.getDimension(R.dimen.margin_normal).toInt(),
                0
            )
        }
        layoutParams = marginLayoutParams

        setSelectableBackground(this)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setModel(video: Video) {
        // Binding the same video again (compared with equals) is skipped, so a rebind does not
        // restart both image loads.
        if (video != this.video) {
            this.video = video

            val user = video.user
            // A missing user or username falls back to the blank_name string, and a missing title
            // falls back to no_title.
            val userName = user?.username ?: context.getString(R.string.blank_name)
            val title = video.title ?: context.getString(R.string.no_title)

            Glide.with(context).load(video.thumbnailUrl).apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.placeholder)).transition(DrawableTransitionOptions.withCrossFade()).into(findViewById<ImageView>(R.id.videoThumbnail))

            // The avatar URL is built for the channel_thumbnail pixel size; a null user passes a
            // null URL to the builder.
            Glide.with(context).load(ImageHelpers.buildImageUrl(user?.avatarUrl, resources.getDimensionPixelSize(R.dimen.channel_thumbnail))).apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.circle_placeholder, transformation = CircleCrop())).into(findViewById<ImageView>(R.id.userAvatar))

            findViewById<TextView>(R.id.userName).text = userName
            findViewById<TextView>(R.id.videoTitle).text = title

            // The badge shows only for a known type that is neither TYPE_USER nor TYPE_STREAMER; a
            // null user or type hides it.
            if (user?.type != null && user.type != User.TYPE_USER && user.type != User.TYPE_STREAMER) {
                findViewById<ImageView>(R.id.userTypeBadge).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.userTypeBadge).visibility = View.GONE
            }

            findViewById<TextView>(R.id.videoDuration).text = TimeHelpers.formatElapsedTime(video.duration)
            setOnClickListener {
                listener?.onVideoClick(video, findViewById<ImageView>(R.id.videoThumbnail))
            }
        }
    }

    interface Listener {
        fun onVideoClick(video: Video, videoThumbnail: View)
    }

}
