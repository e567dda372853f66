/*
 * Shows the streamer row on the video details screen: avatar and name, plus follow, notify and
 * subscribe buttons. Clicks on those buttons, and taps on the row itself, go to a Listener set
 * through setListener. setChannel fills in the name, a circular avatar and the follow count, and
 * may hide the subscribe button. setFollowMode chooses whether the follow or the notify button is
 * shown and moves the subscribe button's end constraint to match. setIsFollowing and setIsSub
 * restyle their buttons for the on and off states.
 */
package tv.sliver.android.features.videodetails.views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel

class VideoDetailsStreamerView(context: Context): ConstraintLayout(context) {
    /**
     * Null until setListener is called; the four click handlers use safe calls, so taps before
     * then do nothing.
     */
    private var listener: Listener? = null

    init {
        View.inflate(context, R.layout.streamer_view, this)

        // Set parameters
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val margin = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        params.setMargins(margin, 0, margin, 0)
        layoutParams = params

        // Default style
        setBackgroundResource(R.color.homeElementBackground)

        // Apply bottom padding to give some space before the next view item
        setPadding(0, 0, 0, resources.getDimension(R.dimen.defaultMargin).toInt())

        // Set listeners
        findViewById<LinearLayout>(R.id.streamer_view_container).setOnClickListener {
            listener?.onChannelClicked()
        }
        findViewById<LinearLayout>(R.id.subscribe_button_container).setOnClickListener {
            listener?.onSubscribeClicked()
        }
        findViewById<LinearLayout>(R.id.follow_button_container).setOnClickListener {
            listener?.onFollowClicked()
        }
        findViewById<LinearLayout>(R.id.notify_button_container).setOnClickListener {
            listener?.onNotifyClicked()
        }
    }

    interface Listener {
        fun onChannelClicked()
        fun onSubscribeClicked()
        fun onFollowClicked()
        fun onNotifyClicked()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * After this call exactly one of the follow and notify containers is visible. The subscribe
     * container's end is anchored to guideline_mid_2 in follow mode and to guideline_mid_3
     * otherwise, so its end edge lines up with a different guideline in each mode.
     */
    fun setFollowMode(follow: Boolean) {
        if (follow) {
            findViewById<LinearLayout>(R.id.follow_button_container).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.notify_button_container).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.subscribe_button_container).layoutParams as ConstraintLayout.LayoutParams).endToStart = R.id.guideline_mid_2
        } else {
            findViewById<LinearLayout>(R.id.follow_button_container).visibility = View.GONE
            findViewById<LinearLayout>(R.id.notify_button_container).visibility = View.VISIBLE
            (findViewById<LinearLayout>(R.id.subscribe_button_container).layoutParams as ConstraintLayout.LayoutParams).endToStart = R.id.guideline_mid_3
        }
    }

    fun setChannel(channel: Channel) {
        findViewById<TextView>(R.id.username_label).text = channel.user.username
        // The avatar is center-cropped and then circle-cropped; no placeholder or error drawable
        // is given here.
        Glide.with(context)
            .load(channel.user.avatarUrl)
            .centerCrop()
            .transform(CircleCrop())
            .into(findViewById<ImageView>(R.id.streamer_avatar_image_view))
        // Formats the follows count into the watchers_count_label string resource, e.g. 42 fills
        // that string's placeholder with 42.
        findViewById<TextView>(R.id.follow_button_label).text = resources.getString(R.string.watchers_count_label, channel.follows)
        // The subscribe container is hidden for the streamer and user account types; for any other
        // type this method sets no visibility, leaving whatever the layout or an earlier call set.
        if (channel.user.type == User.TYPE_STREAMER || channel.user.type == User.TYPE_USER) {
            findViewById<LinearLayout>(R.id.subscribe_button_container).visibility = View.GONE
        }
    }

    /**
     * Label, tint, icon and background change together for each state. The background goes on
     * the follow button container.
     */
    fun setIsFollowing(value: Boolean) {
        // True hides the text label so only the tinted check icon shows on the positive
        // background; false brings the label back with a white add icon on the secondary
        // background.
        if (value) {
            findViewById<TextView>(R.id.follow_button_label_text_view).visibility = View.GONE
            findViewById<ImageView>(R.id.follow_button_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.nav_visible))
            findViewById<ImageView>(R.id.follow_button_icon).setImageResource(R.drawable.ic_check_white_24dp)
            findViewById<LinearLayout>(R.id.follow_button_container).setBackgroundResource(R.drawable.positive_subscribe_button)
        } else {
            findViewById<TextView>(R.id.follow_button_label_text_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.follow_button_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.superWhite))
            findViewById<ImageView>(R.id.follow_button_icon).setImageResource(R.drawable.ic_add_white_24dp)
            findViewById<LinearLayout>(R.id.follow_button_container).setBackgroundResource(R.drawable.secondary_subscribe_button_background)
        }
    }

    fun setIsSub(value: Boolean) {
        // Mirrors setIsFollowing for the subscribe button. When subscribed, only an accent-tinted
        // filled star shows on the positive background; otherwise the label returns with a white
        // outlined star on the primary background.
        if (value) {
            findViewById<TextView>(R.id.subscribe_button_label_text_view).visibility = View.GONE
            findViewById<ImageView>(R.id.subscribe_button_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
            findViewById<ImageView>(R.id.subscribe_button_icon).setImageResource(R.drawable.ic_star_white_24dp)
            findViewById<LinearLayout>(R.id.subscribe_button_container).setBackgroundResource(R.drawable.positive_subscribe_button)
        } else {
            findViewById<TextView>(R.id.subscribe_button_label_text_view).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.subscribe_button_icon).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.superWhite))
            findViewById<ImageView>(R.id.subscribe_button_icon).setImageResource(R.drawable.ic_star_border_white_24dp)
            findViewById<LinearLayout>(R.id.subscribe_button_container).setBackgroundResource(R.drawable.primary_subscribe_button)
        }
    }
}
