/*
 * Clickable row for a grand giveaway. setModel binds a Raffle's name, the user's ticket count and
 * the first prize's thumbnail, then arms the click listener. A tap hands the raffle, its name view
 * and its thumbnail view to the Listener; transition names built from the raffle id mark both
 * views. Click handling then pauses for one second to drop repeat taps.
 */
package tv.sliver.android.features.channeldetails.channelinfos.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide

import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.channelinfos.recycleritems.RecyclerItemGrandGiveaway
import tv.sliver.android.models.game.Raffle
import tv.sliver.android.utils.ImageHelpers

class ChannelGrandRaffleView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    var raffle : Raffle? = null
    var listener : Listener? = null

    init {
        inflate(context, 2131558581, this)
        layoutParams = RelativeLayout.LayoutParams(-1, -2)
        // Reads the theme's selectable background so the row gives touch feedback; the typed array
        // is recycled once the id is read.
        val typedArray = context.obtainStyledAttributes(IntArray(1) { com.google.android.material.R.attr.selectableItemBackground })
        setBackgroundResource(typedArray.getResourceId(0, 0))
        typedArray.recycle()
    }

    override fun onClick(v: View?) {
        // The listener is detached first so taps within the next 1000 ms are ignored, and the
        // posted runnable restores it.
        setOnClickListener(null)
        raffle?.let { raffle ->
            listener?.onRaffleSelected(raffle, findViewById<TextView>(R.id.v4), findViewById<ImageView>(R.id.a4))
        }
        postDelayed({
            setOnClickListener(this)
        }, 1000)
    }

    fun setModel(model: RecyclerItemGrandGiveaway) {
        raffle = model.raffle
        raffle?.let { raffle ->
            findViewById<TextView>(R.id.v4).text = Raffle.getName(context, raffle)
            // The ticket count falls back to 0 when the raffle has none.
            findViewById<TextView>(R.id.w4).text = resources.getString(2131952225, raffle.userTickets ?: 0)
            val thumbnailSize = resources.getDimension(2131100373).toInt()
            // An empty or null prize list gives a null url and a null type for the first prize.
            Glide.with(context)
                    .load(ImageHelpers.buildImageUrl(raffle.prizes?.getOrNull(0)?.thumbnailUrl,
                            thumbnailSize,
                            type = raffle.prizes?.getOrNull(0)?.type))
                    .apply(ImageHelpers.createRequestOptions(thumbnailSize))
                    .into(findViewById<ImageView>(R.id.a4))
            // The click listener is armed only when a raffle is bound.
            setOnClickListener(this)
            // The prefix plus the raffle id keeps the names distinct per raffle, so the views
            // passed to onRaffleSelected can be matched in a shared-element transition.
            findViewById<TextView>(R.id.v4).transitionName = resources.getString(2131952193) + raffle.id
            findViewById<ImageView>(R.id.a4).transitionName = resources.getString(2131952194) + raffle.id
        }
    }

    /**
     * Callback for a tapped raffle; it receives the name and thumbnail views together with the
     * raffle.
     */
    interface Listener {
        fun onRaffleSelected(raffle: Raffle,raffleNameView: View,thumbnailView: View)
    }
}
