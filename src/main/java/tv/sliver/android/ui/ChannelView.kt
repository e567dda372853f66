/*
 * A card for one live channel that shows its stream thumbnail, a round user avatar, an optional
 * game icon, the channel name, the stream title and the viewer count. setModel stores the Channel,
 * starts three Glide image loads and picks what a click on the card does. The game-icon handler
 * set up in init reads that stored channel. Clicks go to the Listener given through setListener,
 * except for channels whose source is "edge", which open an info dialog with a link out instead.
 */
package tv.sliver.android.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import kotlinx.android.synthetic.main.view_channel.view.*

import tv.sliver.android.R
import tv.sliver.android.models.SliverGame
import tv.sliver.android.models.game.Channel
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.setSelectableBackground

class ChannelView(context: Context) : ConstraintLayout(context) {

    /**
     * The last model bound. The game-icon click handler reads it, and setModel compares against it
     * to skip rebinding an equal channel.
     */
    private var channel: Channel? = null
    private var listener: Listener? = null

    init {
        View.inflate(context, R.layout.view_channel, this)

        // Full width with content height, and the global margin on the left, top and right but
        // none at the bottom.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            setMargins(
                    resources.getDimension(R.dimen.global_margin).toInt(),
                    resources.getDimension(R.dimen.global_margin).toInt(),
                    resources.getDimension(R.dimen.global_margin).toInt(),
                    0
            )
        }
        setSelectableBackground(this)

        // Registered once rather than on each bind. It reads the current channel field, so it
        // follows later setModel calls, and it does nothing while there is no channel, live stream
        // or game.
        view_channel_game_icon.setOnClickListener {
            channel?.liveStream?.game?.let {
                listener?.onGameSelected(it)
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setModel(channel: Channel) {
        // The check uses ==, so an equal model returns early without reloading images or replacing
        // the click listener.
        if (channel == this.channel) {
            return
        }

        this.channel = channel

        // Fallback strings cover a null username or stream title. The game is null whenever there
        // is no live stream.
        val channelTitle = channel.user.username ?: context.getString(R.string.blank_name)
        val game = channel.liveStream?.game
        val streamTitle = channel.liveStream?.title ?: context.getString(R.string.no_title)

        com.bumptech.glide.Glide.with(context).load(channel.liveStream?.thumbnailUrl).apply(ImageHelpers.createRequestOptions(
                placeholder = R.drawable.glide_placeholder_thumbnail
        )).transition(DrawableTransitionOptions.withCrossFade()).into(view_channel_thumbnail)
        // The avatar is requested at the channel_user_thumbnail_size pixel height and cropped to a
        // circle.
        com.bumptech.glide.Glide.with(context).load(
                ImageHelpers.buildImageUrl(
                        url = channel.user.avatarUrl,
                        height = resources.getDimensionPixelSize(R.dimen.channel_user_thumbnail_size)
                )
        ).apply(ImageHelpers.createRequestOptions(
                placeholder = R.drawable.glide_placeholder_channel,
                transformation = CircleCrop())
        ).into(view_channel_thumbnail_user)

        if (game == null) {
            // GONE rather than INVISIBLE, so a channel without a game leaves no empty space for
            // the icon.
            view_channel_game_icon.visibility = View.GONE
        } else {
            view_channel_game_icon.visibility = View.VISIBLE

            // Only the width is given and height is passed as null, so the request is sized by the
            // icon's width alone.
            com.bumptech.glide.Glide.with(context).load(
                    ImageHelpers.buildImageUrl(
                            game.thumbnailUrl,
                            width = resources.getDimensionPixelSize(R.dimen.channel_game_icon_size),
                            height = null)
            ).apply(ImageHelpers.createRequestOptions(
                    placeholder = R.drawable.glide_placeholder_game
            )).into(view_channel_game_icon)
        }

        view_channel_title.text = channelTitle
        view_channel_subtitle.text = streamTitle
        setViewerCount(channel = channel)

        // Each bind replaces the previous click listener, so the handler always matches the latest
        // model's source.
        if (channel.source == "edge") {
            setOnClickListener {
                showEdgeInfoDialog()
            }
        } else {
            setOnClickListener {
                // This is the setModel parameter captured by the lambda, not the channel field.
                channel.let {
                    listener?.onChannelClicked(it, view_channel_thumbnail)
                }
            }
        }
    }

    private fun showEdgeInfoDialog() {
        val builder = AlertDialog.Builder(context, R.style.SliverDialog)
        builder.setMessage(context.getString(R.string.edge_video_info))
        // If no app can handle the view intent, a toast is shown instead. The dialog is dismissed
        // in either case.
        builder.setPositiveButton(context.getString(R.string.learn_more)) { dialog, _ ->
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://community.streaming.example/introducing-edge-node-channels/")))
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_LONG).show()
            }
            dialog.dismiss()
        }
        builder.setNegativeButton(context.getString(R.string.dismiss), DismissListener)
        builder.show()
    }

    /**
     * The count and its icon are shown or hidden together, depending only on whether liveCount is
     * non-null. For example, a liveCount of 42 shows "42" with the icon.
     */
    private fun setViewerCount(channel: Channel) {
        if (channel.liveStream?.liveCount != null) {
            view_channel_viewers.text = channel.liveStream?.liveCount.toString()
            view_channel_viewers.visibility = View.VISIBLE
            view_channel_viewers_icon.visibility = View.VISIBLE
        } else {
            view_channel_viewers.visibility = View.GONE
            view_channel_viewers_icon.visibility = View.GONE
        }
    }

    /**
     * A single stateless instance shared by every dialog. It dismisses whichever dialog it is
     * handed.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, which: Int) {
            dialogInterface.dismiss()
        }
    }

    interface Listener {
        fun onGameSelected(game: SliverGame)
        /**
         * The thumbnail view is passed along with the channel so the host can use that view when
         * it handles the click.
         */
        fun onChannelClicked(channel: Channel, channelThumbnail: View)
    }
}
