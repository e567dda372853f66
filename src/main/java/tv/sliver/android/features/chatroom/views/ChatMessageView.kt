/*
 * Renders a single chat or hello message in the chat list, with bindMessage doing all the work. It
 * skips an equal object bound again; otherwise it sets the avatar and a text line whose username
 * prefix is colored, fonted and clickable, with emote codes swapped for images. It also sets the
 * subscriber badge, a swinging hello icon, level rank icons and a top-donator badge. The hello
 * animator is shared with the attach and detach callbacks, which stop it off screen and restart it
 * on reattach. Avatar and username taps both open the profile of the currently bound message's
 * user.
 */
package tv.sliver.android.features.chatroom.views

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.features.userdetails.UserDetailsActivity
import tv.sliver.android.models.User
import tv.sliver.android.models.UserSub
import tv.sliver.android.models.chat.ChatMessage
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.CenteredImageSpan
import tv.sliver.android.ui.components.FontTypefaceSpan
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.LevelXPHelper

class ChatMessageView(context: Context) : ConstraintLayout(context) {
    /**
     * Holds the last bound object: bindMessage compares against it to skip rebinding, and
     * openUserProfile reads the user from it.
     */
    private var chatMessage: ChatRootObject<ChatMessage>? = null

    /**
     * Kept so that a rebind or a detach can cancel the running rotation.
     */
    private var helloAnimator: ObjectAnimator? = null

    private val usernameSpan: FontTypefaceSpan

    init {
        inflate(context, 2131558548, this)

        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        usernameSpan = FontTypefaceSpan(ResourcesCompat.getFont(context, 2131230721))
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan placed over the
        // username.
        findViewById<TextView>(R.id.g3).movementMethod = LinkMovementMethod.getInstance()
        findViewById<ImageView>(R.id.r).setOnClickListener { openUserProfile() }
    }

    private fun openUserProfile() {
        chatMessage?.data?.user?.id?.let { UserDetailsActivity.start(context, it) }
    }

    fun bindMessage(chatRootObject: ChatRootObject<ChatMessage>, mChannel: Channel?) {
        // The comparison uses == and therefore equals, so an equal object is skipped as well as
        // the same instance.
        if (chatRootObject == chatMessage) return
        chatMessage = chatRootObject

        val chatMessage = chatRootObject.data

        val requestOptions =
            ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop())
        Glide.with(context).load(chatMessage.user.avatarUrl).apply(requestOptions)
            .into(findViewById<ImageView>(R.id.r))

        val username = chatMessage.user.username
        // With a null username the text view is left untouched and keeps whatever an earlier
        // binding put there.
        if (username != null) {
            // Username color depends on the user's role and channel subscription
            val color: Int
            // Moderators get one color and admins or owners another. An active subscriber gets the
            // channel's subColor when it parses, and everyone else gets the default. A subColor
            // such as not-a-color makes Color.parseColor throw IllegalArgumentException, which
            // falls back to the default color.
            val userType = chatMessage.user.type
            if (userType == User.TYPE_MODERATOR) {
                color = ContextCompat.getColor(context, 2131034293)
            } else if (userType == User.TYPE_ADMIN || userType == User.TYPE_OWNER) {
                color = ContextCompat.getColor(context, 2131034480)
            } else {
                if (chatMessage.user.sub?.subscriptionStatus == "active") {
                    color = if (mChannel?.settings?.subColor != null) {
                        try {
                            Color.parseColor(mChannel.settings?.subColor)
                        } catch (e: IllegalArgumentException) {
                            ContextCompat.getColor(context, 2131034285)
                        } catch (e: IllegalStateException) {
                            ContextCompat.getColor(context, 2131034285)
                        }
                    } else {
                        ContextCompat.getColor(context, 2131034285)
                    }
                } else {
                    color = ContextCompat.getColor(context, 2131034285)
                }
            }
            // The username is followed by a space. A hello_message appends the metadata message
            // and a chat_message appends the text, while any other type leaves only the username
            // and the space.
            val builder = StringBuilder().apply {
                this.append("$username ")
                if (chatRootObject.type == "hello_message") {
                    append(chatMessage.metadata?.message)
                } else if (chatRootObject.type == "chat_message") {
                    append(chatMessage.text)
                }
            }

            // The builder starts with the username, so the range 0 to username.length covers
            // exactly the name: in bob hi that is 0 to 3.
            val callback: SpannableString = SpannableString(builder)
            callback.setSpan(
                ForegroundColorSpan(color),
                0,
                username.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            callback.setSpan(
                usernameSpan,
                0,
                username.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            callback.setSpan(
                UserClickableSpan(),
                0,
                username.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Replace every occurrence of each emote code with its image
            if (chatMessage.emotesMap.isNullOrEmpty().not()) {
                // For each emote code, the loop searches from offset, puts an image span over the
                // match and moves offset past it, so repeated codes each get a span. For bob :) :)
                // with code :) the matches are at 4 and 7. The search also covers the username
                // part, and each map value must be a Bitmap because of the cast.
                chatMessage.emotesMap?.forEach { (t, u) ->
                    var offset = 0
                    while (builder.indexOf(t, offset) != -1) {
                        val i = builder.indexOf(t, offset)
                        callback.setSpan(
                            CenteredImageSpan(context, u as Bitmap),
                            i,
                            i + t.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        offset = i + t.length
                    }
                }
            }
            findViewById<TextView>(R.id.g3).text = callback
        }

        // A null sub count defaults to 1. The badge image comes from UserSub.getUserBadge with the
        // channel's badge list, which may be null.
        if ((chatRootObject.data.user.sub?.subscriptionStatus == "active")) {
            findViewById<ImageView>(R.id.w).visibility = View.VISIBLE
            val sub = chatRootObject.data.user.sub?.count ?: 1
            val subBadgesList = mChannel?.settings?.subBadges
            Glide.with(context)
                .load(UserSub.getUserBadge(sub, subBadgesList))
                .apply(ImageHelpers.createRequestOptions(placeholder = 2131165926))
                .into(findViewById<ImageView>(R.id.w))
        } else {
            findViewById<ImageView>(R.id.w).visibility = View.GONE
        }

        // Cancels any earlier animator and resets the rotation, so a reused row does not keep
        // swinging from a previous hello message.
        helloAnimator?.cancel()
        helloAnimator = null
        findViewById<ImageView>(R.id.j2).rotation = 0f
        if (chatRootObject.type == "hello_message") {
            findViewById<ImageView>(R.id.j2).visibility = View.VISIBLE
            // The icon rotates from -10 to 10 degrees over 700 ms and then reverses, forever, so
            // one full back-and-forth swing takes 1400 ms.
            val animator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.j2), "rotation", -10f, 10f)
            animator.duration = 700
            animator.repeatCount = Animation.INFINITE
            animator.repeatMode = ValueAnimator.REVERSE
            helloAnimator = animator
            animator.start()
        } else {
            findViewById<ImageView>(R.id.j2).visibility = View.GONE
        }

        // The level icons and text are updated only when channelXp is present; otherwise the
        // values from an earlier binding stay.
        chatRootObject.data.user.channelXp?.let { channelXp ->
            val level = channelXp.level
            val levelRankResId = LevelXPHelper.getLevelRankIconResId(level)
            findViewById<ImageView>(R.id.H2).setImageResource(levelRankResId)
            val levelRankAltResId = LevelXPHelper.getLevelRankIconAltResId(level)
            findViewById<ImageView>(R.id.I2).setImageResource(levelRankAltResId)
            // The alternate rank icon is tinted with SRC_ATOP, using the color resource returned
            // for the level's title.
            findViewById<ImageView>(R.id.I2).setColorFilter(
                ContextCompat.getColor(
                    context,
                    LevelXPHelper.getLevelTitleResId(level)
                ), PorterDuff.Mode.SRC_ATOP
            )
            findViewById<TextView>(R.id.G2).text = level.toString()
        }


        // topDonators is looked up by user id. A missing entry makes the badge INVISIBLE, which
        // keeps its layout space unlike GONE, and clears its background.
        val topDonations = mChannel?.topDonators?.get(chatMessage.user.id)
        if (topDonations != null) {
            Glide.with(this).load(topDonations).into(findViewById<ImageView>(R.id.s))
            findViewById<ImageView>(R.id.s).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.s).setBackgroundResource(0)
            findViewById<ImageView>(R.id.s).visibility = View.INVISIBLE
        }
    }

    /**
     * Restarts the hello animation after the view comes back, because the animator is cancelled on
     * detach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        helloAnimator?.start()
    }

    /**
     * Cancels before super so the infinite animation does not keep running while the view is out
     * of the window.
     */
    override fun onDetachedFromWindow() {
        helloAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * Makes the username tappable. Because updateDrawState does not call super, the link color is
     * not applied over the role color set by ForegroundColorSpan, and the underline is off.
     */
    inner class UserClickableSpan : ClickableSpan() {
        override fun onClick(tv: View) {
            openUserProfile()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
