/*
 * Shows a streamer channel's header (stream title, avatar, game link and follow, donate and
 * subscribe buttons) inside a MotionLayout whose progress callers set. bindStreamer is the entry
 * point. It stores the item, sets the motion progress and fills in the texts and avatar. It then
 * shows or hides the donate and subscribe buttons by editing both constraint sets according to the
 * item's role config, and finally calls updateFollowing and setupSubButton. Clicks go to the
 * optional Listener. Views are looked up by id on every call, so any method can be called again to
 * restyle the view.
 */
package tv.sliver.android.features.channeldetails.channelinfos.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemStreamer
import tv.sliver.android.models.SliverGame
import tv.sliver.android.ui.components.FontTypefaceSpan
import tv.sliver.android.utils.ImageHelpers

@SuppressLint("ViewConstructor")
class ChannelInfoView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds the last item passed to bindStreamer; it stays null until the first bind.
     */
    var recyclerItemStreamer: RecyclerItemStreamer? = null
    /**
     * Every click handler calls this with a safe call, so while it is null, taps do nothing.
     */
    var listener: Listener? = null

    private val fontTypefaceSpan: FontTypefaceSpan =
            FontTypefaceSpan(ResourcesCompat.getFont(context, R.font.roboto_medium))

    /**
     * Callbacks for the clickable parts. The view only reports taps and never changes its own
     * follow or subscribe state.
     */
    interface Listener {
        fun onGameClick(game: SliverGame)
        fun onSubscribeClick()
        fun onFollowClick(follow: Boolean)
        fun onDonateClick()
        fun onAvatarClick()
    }

    /**
     * Inflates the layout into this view and sets full-width params whose height is the landscape
     * preview dimension, truncated toward zero by toInt.
     */
    init {
        inflate(context, R.layout.cell_channel_info_with_details, this)
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                resources.getDimension(R.dimen.video_preview_ratio_landscape).toInt()
        )
    }

    /**
     * Only changes looks. When followed, the button gets the outlined yellow background, a
     * yellow-tinted icon and no label. Otherwise it gets the filled background, a black tint and a
     * visible label. updateFollowing attaches the click handler.
     */
    private fun setupFollowButton(isFollow: Boolean) {
        if (isFollow) {
            findViewById<LinearLayout>(R.id.followButton).setBackgroundResource(R.drawable.rounded_background_yellow_empty)
            findViewById<ImageView>(R.id.followButtonIcon).setColorFilter(ContextCompat.getColor(context, R.color.sliver_yellow), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.followButtonIcon).setImageResource(R.drawable.stat_item_followers_black)
            findViewById<TextView>(R.id.followButtonText).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.followButton).setBackgroundResource(R.drawable.rounded_background_yellow_full)
            findViewById<ImageView>(R.id.followButtonIcon).setColorFilter(ContextCompat.getColor(context, R.color.sliver_black), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.followButtonIcon).setImageResource(R.drawable.stat_item_followers_yellow)
            findViewById<TextView>(R.id.followButtonText).visibility = View.VISIBLE
        }
    }

    /**
     * Both the start and end constraint sets are edited so that the visibility holds at any motion
     * progress; a set that is missing is skipped by the safe call. Hiding the button also removes
     * its click handler.
     */
    fun setSubscribeVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.start)?.setVisibility(R.id.sliver_channel_info_view_subscribe_button, View.VISIBLE)
            findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.end)?.setVisibility(R.id.sliver_channel_info_view_subscribe_button, View.VISIBLE)
            findViewById<LinearLayout>(R.id.subButton).setOnClickListener {
                listener?.onSubscribeClick()
            }
        } else {
            findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.start)?.setVisibility(R.id.sliver_channel_info_view_subscribe_button, View.GONE)
            findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.end)?.setVisibility(R.id.sliver_channel_info_view_subscribe_button, View.GONE)
            findViewById<LinearLayout>(R.id.subButton).setOnClickListener(null)
        }
    }

    /**
     * Drives the MotionLayout transition between the start and end constraint sets, normally in
     * the range 0 to 1.
     */
    fun setMotionProgress(progress: Float) {
        findViewById<MotionLayout>(R.id.motionLayout).progress = progress
    }

    /**
     * The handler captures following as it was when bound and asks for the opposite: bound with
     * true, a tap calls onFollowClick(false). The caller must call this again with the new state
     * for the button to change.
     */
    fun updateFollowing(following: Boolean, followers: Int) {
        setupFollowButton(following)

        findViewById<TextView>(R.id.followersCount).text = resources.getString(R.string.stat_item_followers, followers)
        findViewById<LinearLayout>(R.id.followButton).setOnClickListener {
            listener?.onFollowClick(following.not())
        }
    }

    fun bindStreamer(recyclerItemStreamer: RecyclerItemStreamer, progress: Float) {
        this.recyclerItemStreamer = recyclerItemStreamer

        findViewById<MotionLayout>(R.id.motionLayout).progress = progress

        val channel = recyclerItemStreamer.channel

        // The first program's name wins over the live stream title. If programs is null or empty,
        // the live stream title is used, and it can be null, which clears the text.
        if (channel?.programs.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.streamTitle).text = recyclerItemStreamer.channel!!.programs!![0].name
            findViewById<TextView>(R.id.streamTitleSecondary).text = recyclerItemStreamer.channel!!.programs!![0].name
        } else {
            findViewById<TextView>(R.id.streamTitle).text = channel?.liveStream?.title
            findViewById<TextView>(R.id.streamTitleSecondary).text = channel?.liveStream?.title
        }


        // Name, avatar and button visibility are only updated when the channel has a user.
        // Otherwise they keep whatever an earlier bind set.
        channel?.user?.let { user ->
            findViewById<TextView>(R.id.streamerName).text = user.username
            // Requests the avatar at the cell image size in pixels, crops it to a circle and shows
            // the default avatar while it loads.
            Glide.with(context)
                    .load(
                            ImageHelpers.buildImageUrl(
                                    user.avatarUrl,
                                    width = resources.getDimensionPixelSize(R.dimen.channel_cell_image_size)
                            )
                    )
                    .apply(
                            ImageHelpers.createRequestOptions(
                                    placeholder = R.drawable.avatar_default,
                                    transformation = CircleCrop()
                            )
                    )
                    .into(findViewById<ImageView>(R.id.streamerAvatar))

            findViewById<ImageView>(R.id.streamerAvatar).setOnClickListener {
                listener?.onAvatarClick()
            }

            // The donate button is shown only when the user's type is in the donations list of the
            // role config.
            if (recyclerItemStreamer.streamerRolesConfig.donations.contains(user.type)) {
                findViewById<LinearLayout>(R.id.donateButton).setOnClickListener {
                    listener?.onDonateClick()
                }
                findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.start)?.setVisibility(R.id.sliver_channel_info_view_donate_button, View.VISIBLE)
                findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.end)?.setVisibility(R.id.sliver_channel_info_view_donate_button, View.VISIBLE)
            } else {
                findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.start)?.setVisibility(R.id.sliver_channel_info_view_donate_button, View.GONE)
                findViewById<MotionLayout>(R.id.motionLayout).getConstraintSet(R.id.end)?.setVisibility(R.id.sliver_channel_info_view_donate_button, View.GONE)
            }

            // Subscribe is visible only when the user's type is a key in the subSplit map.
            setSubscribeVisible(recyclerItemStreamer.streamerRolesConfig.subSplit.containsKey(user.type))
        }

        // Underlines the last game.name.length characters, so the name must come at the end of the
        // formatted string. If the text were "Now: Chess" (10 chars) and the name "Chess" (5), the
        // span would cover 5 to 10. Without a game, the previous text and handler stay.
        channel?.liveStream?.game?.let { game ->
            val spannableString = SpannableString(resources.getString(R.string.channel_info_game_name, game.name))
            val indexOfGameName = spannableString.length - game.name.length
            spannableString.setSpan(UnderlineSpan(), indexOfGameName, spannableString.length, 0)

            findViewById<TextView>(R.id.gameName).text = spannableString

            findViewById<TextView>(R.id.gameName).setOnClickListener {
                listener?.onGameClick(game)
            }
        }

        // This runs after setSubscribeVisible, and setupSubButton always sets the subscribe click
        // handler, so its handler is the one left on the button.
        updateFollowing(recyclerItemStreamer.following, recyclerItemStreamer.followers)
        setupSubButton(recyclerItemStreamer.isFeatured())
    }

    /**
     * Restyles the subscribe button. When subbed, the star is black with an orange tint and the
     * label is hidden. Otherwise the star is yellow with a black tint and the label is shown.
     * Either way a click handler is attached.
     */
    fun setupSubButton(isSubbed: Boolean) {
        if (isSubbed) {
            findViewById<LinearLayout>(R.id.subButton).setBackgroundResource(2131165303)
            findViewById<ImageView>(R.id.subButtonIcon).setBackgroundResource(R.drawable.stat_item_star_black)
            findViewById<ImageView>(R.id.subButtonIcon).setColorFilter(ContextCompat.getColor(context, R.color.sliver_orange), PorterDuff.Mode.SRC_ATOP)
            findViewById<TextView>(R.id.subButtonText).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.subButton).setBackgroundResource(2131165334)
            findViewById<ImageView>(R.id.subButtonIcon).setBackgroundResource(R.drawable.stat_item_star_yellow)
            findViewById<ImageView>(R.id.subButtonIcon).setColorFilter(ContextCompat.getColor(context, R.color.sliver_black), PorterDuff.Mode.SRC_ATOP)
            findViewById<TextView>(R.id.subButtonText).visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(R.id.subButton).setOnClickListener {
            listener?.onSubscribeClick()
        }
    }
}
