/*
 * Renders one InboxMessage as a feed card and forwards its taps to a FeedMessageListener. The init
 * block inflates the layout into this view, sets vertical margins, bottom padding and a
 * background, and builds a transform that rounds only the top corners of the media image. setModel
 * fills every child from the message and decides which of four media states to show. The like
 * button toggles the model in place in toggleLike, which tells the listener and then redraws the
 * count and icon through setIsLikingVideo.
 */
package tv.sliver.android.features.following.feed.views

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

import tv.sliver.android.R
import tv.sliver.android.models.InboxMessage
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers

class FeedMessageView constructor(context: Context) : ConstraintLayout(context) {

    /**
     * When this is null, taps do nothing except the like button, which still flips the model and
     * the icon locally.
     */
    var listener: FeedMessageListener? = null

    /**
     * Applied after CenterCrop on the media image, so the cropped bitmap gets the radius on its
     * top-left and top-right corners and square bottom corners.
     */
    private var cornerTransform: GranularRoundedCorners

    init {

        // Passing this as the root attaches the inflated children directly to this view, so every
        // findViewById in setModel searches this card.
        inflate(context, 2131558570, this)

        // The same dimension resource is read again in the init block as the corner radius.
        val topBottomMargin = resources.getDimension(2131100391).toInt()
        var params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            setMargins(0, topBottomMargin, 0, topBottomMargin)
        }
        layoutParams = params

        val bottomPadding = resources.getDimension(2131100379).toInt()
        setPadding(0, 0, 0, bottomPadding)

        setBackgroundResource(2131165697)

        // only the top corners are rounded
        val radius = context.resources.getDimension(2131100391)
        cornerTransform = GranularRoundedCorners(radius, radius, 0f, 0f)
    }

    /**
     * Throws NullPointerException when the message has no source. Every call registers fresh click
     * listeners that capture this message, so a reused card always reports the message it was last
     * bound to.
     */
    fun setModel(inboxMessage: InboxMessage) {
        // The avatar URL is built for the pixel size of a dimension resource and shown
        // circle-cropped.
        Glide
                .with(context)
                .load(ImageHelpers.buildImageUrl(inboxMessage.source!!.avatarUrl, resources.getDimensionPixelSize(2131099854)))
                .transform(CircleCrop())
                .into(findViewById<ImageView>(R.id.f7))

        findViewById<TextView>(R.id.i7).text = inboxMessage.source!!.username
        findViewById<TextView>(R.id.S0).text = TimeHelpers.formatRelativeTime(context, inboxMessage.timestamp)

        findViewById<ImageView>(R.id.f7).setOnClickListener {
            listener?.onUserClick(inboxMessage)
        }
        findViewById<TextView>(R.id.i7).setOnClickListener {
            listener?.onUserClick(inboxMessage)
        }
        // The like button does not call the listener directly; toggleLike updates the model first
        // and notifies afterwards.
        findViewById<ImageView>(R.id.J2).setOnClickListener {
            toggleLike(inboxMessage)
        }
        findViewById<TextView>(R.id.u0).setOnClickListener {
            listener?.onCommentsClick(inboxMessage)
        }

        findViewById<TextView>(R.id.B7).text = inboxMessage.viewsCount.toString()
        findViewById<TextView>(R.id.K2).text = inboxMessage.likesCount.toString()
        // The comment count is passed as the format argument of a string resource, not shown as a
        // bare number.
        findViewById<TextView>(R.id.u0).text = resources.getString(2131952215, inboxMessage.commentsCount)

        // Set on every bind so a reused card never keeps the like icon of its previous message.
        setIsLikingVideo(inboxMessage.liked)

        // Branch order matters: an unauthorized message shows a fixed drawable even if it is an
        // upload or has an image. An upload reports taps to the listener. Any other message with
        // an image opens it through ImageOpenClickListener. Only a message with none of these
        // hides the view.
        if (inboxMessage.unauthorized) {
            // set unauthorized stuff
            Glide.with(context)
                .load(2131165873)
                .transform(CenterCrop(), cornerTransform)
                .into(findViewById<ImageView>(R.id.h3))
            findViewById<ImageView>(R.id.h3).visibility = View.VISIBLE
            // Clears a listener left over from an earlier bind of this card.
            findViewById<ImageView>(R.id.h3).setOnClickListener(null)
        } else if (inboxMessage.type == InboxMessage.TYPE.UPLOAD.label) {
            // set media for uploads
            Glide.with(context)
                .load(inboxMessage.imageUrl)
                .transform(CenterCrop(), cornerTransform)
                .into(findViewById<ImageView>(R.id.h3))
            findViewById<ImageView>(R.id.h3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.h3).setOnClickListener {
                listener?.onImageClick(inboxMessage)
            }
        } else if (inboxMessage.imageUrl != null) {
            // show the attached image
            Glide.with(context)
                .load(inboxMessage.imageUrl)
                .transform(CenterCrop(), cornerTransform)
                .into(findViewById<ImageView>(R.id.h3))
            findViewById<ImageView>(R.id.h3).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.h3).setOnClickListener(ImageOpenClickListener(inboxMessage, this))
        } else {
            // hide image container
            findViewById<ImageView>(R.id.h3).visibility = View.GONE
        }

        // An unauthorized message hides its own text behind a fixed string and shows the R.id.Q2
        // image. Otherwise the message text is shown and that image is hidden.
        if (inboxMessage.unauthorized) {
            findViewById<TextView>(R.id.T0).text = context.getString(2131952079)
            findViewById<ImageView>(R.id.Q2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.T0).text = inboxMessage.message
            findViewById<ImageView>(R.id.Q2).visibility = View.GONE
        }

        // R.id.A3 is shown only when onlySubs is set.
        if (inboxMessage.onlySubs) {
            findViewById<TextView>(R.id.A3).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.A3).visibility = View.GONE
        }
    }

    /**
     * Mutates the shared model before notifying, so the listener sees the new values. For example,
     * liked=false and likesCount=4 become liked=true and likesCount=5. A second tap restores 4.
     */
    private fun toggleLike(message: InboxMessage) {
        message.liked = !message.liked
        if (message.liked) {
            message.likesCount = message.likesCount + 1
        } else {
            message.likesCount = message.likesCount - 1
        }
        listener?.onLikeChanged(message)
        findViewById<TextView>(R.id.K2).text = message.likesCount.toString()
        setIsLikingVideo(message.liked)
    }

    /**
     * Swaps the background, image and tint of the like button together between two fixed resource
     * sets, so the three always match the liked flag.
     */
    private fun setIsLikingVideo(isLiked: Boolean) {
        if (isLiked) {
            findViewById<ImageView>(R.id.J2).setBackgroundResource(2131165319)
            findViewById<ImageView>(R.id.J2).setImageResource(2131165799)
            findViewById<ImageView>(R.id.J2).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131034151))
        } else {
            findViewById<ImageView>(R.id.J2).setBackgroundResource(2131165298)
            findViewById<ImageView>(R.id.J2).setImageResource(2131165798)
            findViewById<ImageView>(R.id.J2).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, 2131034537))
        }
    }
}
