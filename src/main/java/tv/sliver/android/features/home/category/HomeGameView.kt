/*
 * Shows one game card: a cover image loaded through Glide and the game's channel count, with taps
 * on the card forwarded to a listener. setModel stores the game, and setListener stores the
 * receiver; the click handler created in init reads both fields at tap time. A tap does nothing
 * until both a game and a listener have been set, so the two setters can be called in either
 * order.
 */
package tv.sliver.android.features.home.category

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import tv.sliver.android.R
import tv.sliver.android.models.SliverGame
import tv.sliver.android.utils.ImageHelpers

class HomeGameView(context: Context) : ConstraintLayout(context) {

    private var game : SliverGame? = null
    private var listener : Listener? = null

    interface Listener {
        fun onGameClicked(game: SliverGame)
    }

    init {
        // Load the layout xml
        inflate(getContext(), 2131558584, this)

        // Wrap the width, fill the height
        val params = ConstraintLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.MATCH_PARENT
        )
        // Only the right margin is set, which spaces the cards apart when they sit next to each
        // other in the horizontal row.
        params.setMargins(
            0,
            0,
            resources.getDimension(2131100390).toInt(),
            0
        )
        layoutParams = params

        // Forward clicks on the card to the listener
        findViewById<View>(R.id.game_card).setOnClickListener {
            // Both fields are read at click time rather than captured in init, so a later setModel
            // or setListener takes effect without re-registering the click handler.
            this.game.let { game ->
                if (game != null) {
                    this.listener.let { listener ->
                        if (listener == null)
                            return@setOnClickListener
                        else {
                            listener.onGameClicked(game)
                        }
                    }
                }
            }
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setModel(game : SliverGame) {
        this.game = game

        // A placeholder drawable shows until the cover arrives, and the cover then cross-fades in.
        // Calling setModel again retargets the same ImageView with the new URL.
        Glide.with(this.context).load(game.thumbnailUrl)
            .apply(ImageHelpers.createRequestOptions(placeholder = 2131165928))
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.game_cover)
        )

        findViewById<TextView>(R.id.channels_count).text = game.channelsCount.toString()
    }
}
