/*
 * Shows the streamer header: name and round avatar, follower count, follow state and a live badge.
 * It inflates its own layout and sets its own layout params and padding. Clicks on the follow and
 * live buttons go through FollowClickListener and LiveClickListener to the Listener, and they are
 * ignored while no listener is set.
 */
package tv.sliver.android.features.channelvideos

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.models.game.Channel

class ChannelVideosStreamerView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * The click listener classes read this at click time, so it can be set after init; while it is
     * null, clicks do nothing.
     */
    internal var listener: Listener? = null

    init {
        // Passing this as root attaches the inflated children directly to this layout.
        inflate(context, 2131558543, this)

        // Replaces any XML layout params with full width and wrapped height, using the same
        // horizontal margin on both sides.
        layoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            resources.getDimension(2131100391).toInt().let {
                setMargins(it, 0, it, 0)
            }
        }

        // Only top and bottom padding are set; horizontal spacing comes from the margins.
        setPadding(0,
                resources.getDimension(2131100377).toInt(),
                0,
                resources.getDimension(2131100385).toInt())

        // Each click listener holds this view instead of the listener, so setListener can be
        // called later or replaced.
        findViewById<LinearLayout>(R.id.follow_button).setOnClickListener(FollowClickListener(this))
        findViewById<LinearLayout>(R.id.live_button).setOnClickListener(LiveClickListener(this))
    }

    /**
     * Populates fields with data from a channel
     */
    fun setChannel(channel: Channel) {
        findViewById<TextView>(R.id.streamer_name).text = channel.user.username
        // The avatar loads asynchronously and is cropped to a circle.
        Glide.with(context)
                .load(channel.user.avatarUrl)
                .centerCrop()
                .transform(CircleCrop())
                .into(findViewById<ImageView>(R.id.streamer_avatar))
    }

    /**
     * Display how many people are following the streamer
     */
    fun setFollowersCount(count: Int) {
        // The count is passed as a format argument to the string resource.
        findViewById<TextView>(R.id.followers_count).text = resources.getString(2131951838, count)
    }

    /**
     * Label visibility, icon tint, icon image and button background change together; the two
     * branches must set all four.
     */
    fun setIsFollowing(isFollowing: Boolean) {
        if (isFollowing) {
            findViewById<TextView>(R.id.follow_label).visibility = View.GONE
            findViewById<ImageView>(R.id.follow_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131034493))
            findViewById<ImageView>(R.id.follow_icon).setImageResource(2131165739)
            findViewById<LinearLayout>(R.id.follow_button).setBackgroundResource(2131165319)
        } else {
            findViewById<TextView>(R.id.follow_label).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.follow_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131034537))
            findViewById<ImageView>(R.id.follow_icon).setImageResource(2131165738)
            findViewById<LinearLayout>(R.id.follow_button).setBackgroundResource(2131165324)
        }
    }

    /**
     * GONE is used so that a hidden live button takes up no space.
     */
    fun setIsLive(isLive: Boolean) {
        if (isLive) {
            findViewById<LinearLayout>(R.id.live_button).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.live_button).visibility = View.GONE
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onFollowClicked()
        fun onLiveClicked()
    }
}
