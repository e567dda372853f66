/*
 * Shows up to three prizes of a raffle as thumbnails, lists their names one per line under a title
 * carrying the prize count, and shows the user's ticket total with the number colored. The init
 * block inflates the child views, so setModel can only run after construction; it stores the
 * raffle and fills those children by id. A tap on a thumbnail is passed to listener along with the
 * matching Prize. Prizes past the third count toward the title but get no thumbnail or name.
 */
package tv.sliver.android.features.channeldetails.giveaway

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.utils.ImageHelpers

class GiveawayPrizesView(context: Context) : ConstraintLayout(context) {

    interface Listener {
        fun onPrizeClick(prize: Prize)
    }

    /**
     * Holds the last model given to setModel, even one with no prizes that draws nothing.
     */
    var raffle: Raffle? = null
    var listener: Listener? = null

    init {
        // Inflates the layout into this view itself, so the findViewById calls in setModel find
        // its children.
        inflate(context, 2131558575, this)
        val verticalMargin = resources.getDimension(2131100383).toInt()
        val paramsViewLayout = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // Only a bottom margin is set, which spaces this view from whatever follows it in the
        // parent.
        paramsViewLayout.setMargins(0, 0, 0, verticalMargin)
        layoutParams = paramsViewLayout
    }

    fun setModel(raffle: Raffle?) {
        this.raffle = raffle

        // Don't display raffle if no prizes
        if (raffle?.prizes?.isNullOrEmpty() != false) {
            return
        }

        // Title
        val sbBody = StringBuilder()
        // The title is formatted with the full prize count, so four prizes put 4 in the title
        // while only three are drawn below.
        findViewById<TextView>(R.id.prizesTitle).text = resources.getString(2131951698, raffle.prizes.size)

        // Prize 1
        if (raffle.prizes.size >= 1) {
            Glide.with(context).load(
                ImageHelpers.buildImageUrl(
                    url = raffle.prizes[0].thumbnailUrl,
                    width = resources.getDimensionPixelSize(2131100375),
                    type = raffle.prizes[0].type
                )
            ).into(findViewById<ImageView>(R.id.prizeImage1))
            findViewById<ImageView>(R.id.prizeImage1).setOnClickListener {
                // The listener is read when the tap happens, so a listener assigned after setModel
                // still gets the click.
                listener?.let { it.onPrizeClick(raffle.prizes[0]) }
            }
            // Names build up in sbBody, and each later prize adds a line break first, so the text
            // never ends with a trailing break.
            sbBody.append("${raffle.prizes[0].name}")
            findViewById<ImageView>(R.id.prizeImage1).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.prizeImage1).visibility = View.GONE
        }

        // Prize 2
        if (raffle.prizes.size >= 2) {
            Glide.with(context).load(
                ImageHelpers.buildImageUrl(
                    url = raffle.prizes[1].thumbnailUrl,
                    width = resources.getDimensionPixelSize(2131100375),
                    type = raffle.prizes[1].type
                )
            ).into(findViewById<ImageView>(R.id.prizeImage2))
            sbBody.append("\n${raffle.prizes[1].name}")
            findViewById<ImageView>(R.id.prizeImage2).setOnClickListener {
                listener?.let { it.onPrizeClick(raffle.prizes[1]) }
            }
            findViewById<ImageView>(R.id.prizeImage2).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.prizeImage2).visibility = View.GONE
        }

        // Prize 3
        if (raffle.prizes.size >= 3) {
            Glide.with(context).load(
                ImageHelpers.buildImageUrl(
                    url = raffle.prizes[2].thumbnailUrl,
                    width = resources.getDimensionPixelSize(2131100375),
                    type = raffle.prizes[2].type
                )
            ).into(findViewById<ImageView>(R.id.prizeImage3))
            sbBody.append("\n${raffle.prizes[2].name}")
            findViewById<ImageView>(R.id.prizeImage3).setOnClickListener {
                listener?.let { it.onPrizeClick(raffle.prizes[2]) }
            }
            findViewById<ImageView>(R.id.prizeImage3).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.prizeImage3).visibility = View.GONE
        }

        // Body
        findViewById<TextView>(R.id.prizesBody).text = sbBody

        // Tickets
        val spannableTickets = SpannableString(
            resources.getString(
                2131952183,
                raffle.getUserTotalTickets()
            )
        )
        // The span starts at index 0 and covers as many characters as the ticket total has digits.
        // For example, 125 tickets colors the first 3 characters, so only the number is colored
        // when the formatted text begins with it.
        spannableTickets.apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, 2131034537)),
                0,
                raffle.getUserTotalTickets().toString().length,
                0
            )
        }
        findViewById<TextView>(R.id.ticketsText).text = spannableTickets
    }
}
