/*
 * A vertical LinearLayout that inflates a profile header and fills it from a User and a Channel.
 * bindUser sets the name, the avatar and the tip view. setChannel writes the follower count and
 * styles the follow controls. setIsCurrentUser shows or hides the view o7. Taps are passed to the
 * optional Listener.
 */
package tv.sliver.android.features.userdetails

import android.content.Context
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.components.FontTypefaceSpan
import tv.sliver.android.utils.ImageHelpers

class UserDetailsView(context: Context) : LinearLayout(context), View.OnClickListener {

    /**
     * Keeps the first User bound; later bindUser calls update the views but not this field.
     */
    private var user: User? = null
    private var channel: Channel? = null

    /**
     * Span applied to the digits of the follower count in setChannel.
     */
    private var fontSpan = FontTypefaceSpan(
        ResourcesCompat.getFont(
            context,
            2131230721
        )
    )

    var listener: Listener? = null

    init {
        View.inflate(context, 2131558638, this)

        // Fills the parent's width, wraps its content's height and takes its horizontal padding
        // from a dimension resource.
        layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL
        val margin = resources.getDimension(2131099863).toInt()
        setPadding(margin, 0, margin, 0)
        // This is the only registration of this view as a click listener, so every click onClick
        // gets is reported as onFollowClick.
        findViewById<LinearLayout>(R.id.M1).setOnClickListener(this)
    }

    fun bindUser(user: User, currentUser: Boolean) {
        if (this.user == null)
            this.user = user
        findViewById<TextView>(R.id.h4).text = user.username
        Glide.with(context)
            .load(user.avatarUrl)
            .apply(
                ImageHelpers.createRequestOptions(
                    placeholder = 2131165926,
                    transformation = CircleCrop(),
                    transforms = *emptyArray()
                )
            )
            .into(findViewById(R.id.f4) as ImageView)

        // The tip view is hidden for ordinary users, for moderators and on one's own profile. For
        // any other type it is shown, and taps go to onTipClick.
        if (user.type == User.TYPE_USER || user.type == User.TYPE_MODERATOR || currentUser) {
            findViewById<LinearLayout>(R.id.a1).visibility = View.GONE
        } else {
            // The listener is read when the tap happens, so a listener set after binding still
            // gets the event.
            findViewById<LinearLayout>(R.id.a1).setOnClickListener {
                listener?.onTipClick()
            }
            findViewById<LinearLayout>(R.id.a1).visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        listener?.onFollowClick()
    }

    fun setChannel(channel: Channel) {
        if (this.channel == null)
            this.channel = channel
        // getQuantityString picks the plural form from follows and also formats follows into the
        // text.
        val followers = SpannableString(
            resources.getQuantityString(
                2131820551,
                channel.follows,
                channel.follows
            )
        )
        // The span covers as many leading characters as follows has digits. For example, 42 styles
        // characters 0 and 1, which lines up with the number when the text starts with it.
        followers.setSpan(fontSpan, 0, channel.follows.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.Q1).text = followers

        // Only true counts as followed; false and null both get the not-followed styling.
        if (channel.isFollowed == true) {
            //Already followed
            findViewById<TextView>(R.id.O1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.M1).setBackgroundResource(2131165302)
            findViewById<ImageView>(R.id.N1).setColorFilter(
                ContextCompat.getColor(
                    context,
                    2131034493
                ), PorterDuff.Mode.SRC_ATOP
            )
            findViewById<ImageView>(R.id.N1).setImageResource(2131165739)
        } else {
            findViewById<TextView>(R.id.O1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.M1).setBackgroundResource(2131165324)
            findViewById<ImageView>(R.id.N1).setColorFilter(
                ContextCompat.getColor(
                    context,
                    2131034537
                ), PorterDuff.Mode.SRC_ATOP
            )
            findViewById<ImageView>(R.id.N1).setImageResource(2131165738)
            //Not followed
        }
        findViewById<TextView>(R.id.Q1).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.M1).visibility = View.VISIBLE
    }

    fun setIsCurrentUser(isMe: Boolean) {
        // Shown only when isMe is false; on one's own profile its click handler is removed as
        // well.
        if (!isMe) {
            findViewById<TextView>(R.id.o7).visibility = View.VISIBLE
            findViewById<TextView>(R.id.o7).setOnClickListener {
                listener?.onSettingsClick()
            }
        } else {
            findViewById<TextView>(R.id.o7).visibility = View.GONE
            findViewById<TextView>(R.id.o7).setOnClickListener(null)
        }
    }

    /**
     * Each callback is called through a null-safe listener, so taps are dropped while no listener
     * is set.
     */
    interface Listener {
        fun onFollowClick()
        fun onSettingsClick()
        fun onTipClick()
    }
}
