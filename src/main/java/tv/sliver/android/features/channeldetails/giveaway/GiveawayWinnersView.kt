/*
 * Shows a raffle's first three prizes, each with its thumbnail, the winner's round avatar and the
 * winner's username, plus all shown prize names in one text block. The host first sets a listener,
 * then calls setModel, which fills three fixed view slots by index. Slots with no prize are
 * hidden. Tapping a prize thumbnail passes that Prize to the listener.
 */
package tv.sliver.android.features.channeldetails.giveaway

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import kotlinx.android.synthetic.main.view_giveaway_winner.view.*
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.utils.ImageHelpers

class GiveawayWinnersView : ConstraintLayout {
    /**
     * Holds the last model given to setModel, including null.
     */
    var raffle: Raffle? = null
    /**
     * Read at tap time, so a listener set after setModel still gets the clicks.
     */
    var listener: Listener? = null

    constructor(context: Context): super(context)

    /**
     * Inflates the layout into this view and gives it full width, content height and a bottom
     * margin of the twenty_four_dp dimension, so stacked views are spaced apart.
     */
    init {
        inflate(context, R.layout.view_giveaway_winner, this)
        resources.getDimension(R.dimen.twenty_four_dp).toInt().let { size ->
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, size)
            layoutParams = params
        }
    }

    /**
     * When the raffle is null or has no prizes, this only stores the model and leaves the views as
     * they were. Otherwise slot n is filled when there are at least n prizes and hidden when there
     * are fewer. For example, two prizes named A and B show slots 1 and 2, hide slot 3 and set the
     * names to "A\nB". Prizes past the third are not shown.
     */
    fun setModel(raffle: Raffle?) {
        this.raffle = raffle
        val hasWinners = raffle?.prizes?.isNotEmpty()

        // hasWinners is a nullable Boolean, so it is compared with true.
        if (raffle != null && hasWinners == true) {
            val winnersNames = StringBuilder()
            if (raffle.prizes.size >= 1) {
                // The thumbnail URL is built from the twenty_dp size in pixels and the prize type.
                Glide.with(context)
                    .load(ImageHelpers.buildImageUrl(raffle.prizes[0].thumbnailUrl,
                        resources.getDimensionPixelSize(R.dimen.twenty_dp),
                        type = raffle.prizes[0].type
                    ))
                    .into(prizeImage1)

                // The lambda captures this call's raffle, so a tap reports the prize from the
                // model shown when the click handler was set.
                prizeImage1.setOnClickListener {
                    listener?.onPrizeClicked(raffle.prizes[0])
                }

                winnersNames.append(raffle.prizes[0].name)
                prizeImage1.visibility = View.VISIBLE

                // The ic_user placeholder is shown while the avatar loads. CircleCrop makes the
                // image round.
                Glide.with(context)
                    .load(raffle.prizes[0].winner?.avatarUrl)
                    .apply(ImageHelpers.createRequestOptions(
                        placeholder = R.drawable.ic_user,
                        transformation = CircleCrop()))
                    .into(winnerAvatar1)

                // A prize without a winner leaves the username text null.
                winnerName1.text = raffle.prizes[0].winner?.username
                winnerName1.visibility = View.VISIBLE
                winnerAvatar1.visibility = View.VISIBLE
            } else {
                prizeImage1.visibility = View.GONE
                winnerName1.visibility = View.GONE
                winnerAvatar1.visibility = View.GONE
            }

            if (raffle.prizes.size >= 2) {
                Glide.with(context)
                    .load(ImageHelpers.buildImageUrl(raffle.prizes[1].thumbnailUrl,
                        resources.getDimensionPixelSize(R.dimen.twenty_dp),
                        type = raffle.prizes[1].type
                    ))
                    .into(prizeImage2)

                // A newline goes in only before the second and third names, so the text has no
                // leading or trailing blank line.
                winnersNames.append("\n")
                winnersNames.append(raffle.prizes[1].name)
                prizeImage2.setOnClickListener {
                    listener?.onPrizeClicked(raffle.prizes[1])
                }
                prizeImage2.visibility = View.VISIBLE

                Glide.with(context)
                    .load(raffle.prizes[1].winner?.avatarUrl)
                    .apply(ImageHelpers.createRequestOptions(
                        placeholder = R.drawable.ic_user,
                        transformation = CircleCrop()))
                    .into(winnerAvatar2)

                winnerName2.text = raffle.prizes[1].winner?.username
                winnerName2.visibility = View.VISIBLE
                winnerAvatar2.visibility = View.VISIBLE
            } else {
                prizeImage2.visibility = View.GONE
                winnerName2.visibility = View.GONE
                winnerAvatar2.visibility = View.GONE
            }

            if (raffle.prizes.size >= 3) {
                Glide.with(context)
                    .load(ImageHelpers.buildImageUrl(raffle.prizes[2].thumbnailUrl,
                        resources.getDimensionPixelSize(R.dimen.twenty_dp),
                        type = raffle.prizes[2].type
                    ))
                    .into(prizeImage3)

                winnersNames.append("\n")
                winnersNames.append(raffle.prizes[2].name)
                prizeImage3.setOnClickListener {
                    listener?.onPrizeClicked(raffle.prizes[2])
                }
                prizeImage3.visibility = View.VISIBLE

                Glide.with(context)
                    .load(raffle.prizes[2].winner?.avatarUrl)
                    .apply(ImageHelpers.createRequestOptions(
                        placeholder = R.drawable.ic_user,
                        transformation = CircleCrop()))
                    .into(winnerAvatar3)

                winnerName3.text = raffle.prizes[2].winner?.username
                winnerName3.visibility = View.VISIBLE
                winnerAvatar3.visibility = View.VISIBLE
            } else {
                prizeImage3.visibility = View.GONE
                winnerName3.visibility = View.GONE
                winnerAvatar3.visibility = View.GONE
            }

            // Set once, after all three slots are handled, so it holds the names of every shown
            // prize.
            prizeNames.text = winnersNames
        }
    }

    /**
     * Implemented by the host to react to a tapped prize thumbnail.
     */
    interface Listener {
        fun onPrizeClicked(prize: Prize)
    }
}
