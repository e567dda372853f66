/*
 * A focusable card for one Channel in the TV browse rows: init inflates the layout into this
 * ConstraintLayout and sets its margins, and setModel fills it. setModel loads the stream preview,
 * the circle-cropped avatar and, when a game is set, the game thumbnail with Glide. It then writes
 * the user name, title, badge and viewer count, falling back to placeholder strings and images.
 * Clicks are reported through the Listener given to setListener, which may be called before or
 * after setModel.
 */
package tv.sliver.android.tv.browse

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.ImageHelpers

class TvChannelView(context: Context) : ConstraintLayout(context) {

    /**
     * Receives the channel of a clicked card.
     */
    interface Listener {
        fun onChannelSelected(channel: Channel)
    }

    private var listener: Listener? = null

    /**
     * Last bound channel; setModel compares against it to skip rebinding an equal one.
     */
    private var channel: Channel? = null

    init {
        inflate(context, R.layout.view_tv_channel, this)

        val anchorParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // The left, top and right margins take the anchor_margin dimension; the bottom margin is
        // 0.
        anchorParams.setMargins(resources.getDimension(R.dimen.anchor_margin).toInt(),
            resources.getDimension(R.dimen.anchor_margin).toInt(),
            resources.getDimension(R.dimen.anchor_margin).toInt(), 0)
        layoutParams = anchorParams

        // Lets the card take focus both with keys and in touch mode.
        isFocusable = true
        isFocusableInTouchMode = true
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setModel(channel: Channel) {
        // An equal channel skips all loading and text updates, so a channel whose fields changed
        // is only rebound if Channel equality sees the difference.
        if (channel != this.channel) {
            this.channel = channel

            // user
            val thisUser = channel.user
            var username: String? = thisUser.username
            // A null username falls back to the blank_name string.
            username = username ?: context.getString(R.string.blank_name)

            // game
            val currentGame = channel.liveStream?.game

            // title
            var title: String? = if (channel.liveStream != null) channel.liveStream?.title else null
            // When there is no live stream or its title is null, the no_title string is shown.
            title = title ?: context.getString(R.string.no_title)

            // preview thumbnail
            Glide.with(context)
                .load(channel.liveStream?.thumbnailUrl)
                .apply(
                    ImageHelpers.createRequestOptions(
                        placeholder = R.drawable.default_user_avatar,
                    )
            )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(findViewById<ImageView>(R.id.W))

            // avatar
            Glide.with(context)
                .load(
                    ImageHelpers.buildImageUrl(
                        thisUser.avatarUrl,
                        width = resources.getDimensionPixelSize(R.dimen.browse_feed_avatar_size)
                    )
                )
                .apply(
                    ImageHelpers.createRequestOptions(
                        placeholder = R.drawable.default_avatar,
                        transformation = CircleCrop()
                    )
                )
                .into(findViewById<ImageView>(R.id.J5))

            // game thumbnail
            if (currentGame == null) {
                // GONE leaves no space for it when there is no current game; a later bind that has
                // a game makes it visible again.
                findViewById<ImageView>(R.id.Y1).visibility = GONE
            } else {
                findViewById<ImageView>(R.id.Y1).visibility = VISIBLE
                Glide.with(context)
                    .load(
                        ImageHelpers.buildImageUrl(
                            currentGame.thumbnailUrl,
                            width = null,
                            height = resources.getDimensionPixelSize(2131099855)
                        )
                    )
                    .apply(
                        ImageHelpers.createRequestOptions(
                            placeholder = R.drawable.default_game_thumbnail,
                        )
                    )
                    .into(findViewById<ImageView>(R.id.Y1))
            }

            // user
            findViewById<TextView>(R.id.R5).text = username

            // title
            findViewById<TextView>(R.id.P2).text = title

            // badge for user types other than user and streamer
            if (thisUser.type != null && thisUser.type != User.TYPE_USER &&
                        thisUser.type != User.TYPE_STREAMER
            ) {
                // A null type also hides the badge, because it falls through to the GONE branch.
                findViewById<ImageView>(R.id.n7).visibility = VISIBLE
            } else {
                findViewById<ImageView>(R.id.n7).visibility = GONE
            }

            // viewers
            // When there is no count, the viewer text is cleared by this bind.
            if (channel.liveStream != null && channel.liveStream!!.liveCount != null) {
                val viewers = channel.liveStream!!.liveCount!!.toInt()
                findViewById<TextView>(R.id.z7).text =
                    viewers.toString()
            } else {
                findViewById<TextView>(R.id.z7).text = ""
            }

            // The listener is read when the click happens, so a listener set after setModel still
            // receives it; the lambda keeps the channel from this bind.
            setOnClickListener { listener?.onChannelSelected(channel) }
        }
    }

}
