/*
 * Binds a Prize to an inflated crate tile and reports taps on it. bindPrize fills in the name,
 * rarity image and border, thumbnail and an optional drop-rate label, and the click listener from
 * init hands the last bound prize to listener. Each branch in bindPrize undoes what the other
 * branch sets, so the same view can be bound again.
 */
package tv.sliver.android.features.inventory

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.view_item_crate.view.*
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.GameHelper
import tv.sliver.android.utils.ImageHelpers

class CrateItemView(context: Context) : FrameLayout(context) {

    interface Listener {
        fun onPrizeSelected(prize: Prize)
    }

    var listener: Listener? = null

    /**
     * Set only by bindPrize, so a click before the first bind throws on this lateinit.
     */
    lateinit var prize: Prize

    init {
        View.inflate(context, R.layout.view_item_crate, this)
        setOnClickListener {
            listener?.onPrizeSelected(prize)
        }
    }

    fun bindPrize(prize: Prize, showPercentage: Boolean = false) {
        this.prize = prize

        prizeName.text = prize.name

        // Gold loads its rarity resource through Glide with only the bottom corners rounded and
        // clears the background. Other rarities clear the image and use the same resource as the
        // background instead.
        if (prize.rarity == "gold") {
            Glide.with(context)
                .load(GameHelper.getRarityColorRes(prize.rarity))
                .apply(ImageHelpers.createRequestOptions(
                    transformation = RoundedCornersTransformation(
                        resources.getDimensionPixelSize(R.dimen.corner_radius_small),
                        0,
                        RoundedCornersTransformation.CornerType.BOTTOM
                    )
                ))
                .into(rarityImage)
            rarityImage.setBackgroundResource(android.R.color.transparent)
        } else {
            rarityImage.setImageResource(android.R.color.transparent)
            rarityImage.setBackgroundResource(GameHelper.getRarityColorRes(prize.rarity))
        }

        // background_rounded_small must stay a GradientDrawable, or this cast throws.
        rarityBorder.background =
            GameHelper.applyRarityBackground(
                prize.rarity,
                ContextCompat.getDrawable(context, R.drawable.background_rounded_small) as GradientDrawable,
                context
            )

        Glide.with(context)
            .load(
                ImageHelpers.buildImageUrl(
                    prize.thumbnailUrl,
                    resources.getDimensionPixelSize(R.dimen.CRATE_ITEM_V2_IMAGE_SIZE_LARGE),
                    type = prize.type
                )
            )
            .into(prizeImage)

        // Show percentage if need be
        if (prize.dropRate != null && showPercentage) {
            dropRateText.text = "${prize.dropRate}%"
            dropRateText.visibility = View.VISIBLE
            // Clearing the listener drops a pending fade-out listener, so the label is not set to
            // GONE later. A dropRate of 5 reads 5%.
            dropRateText.animate().alpha(1f).setListener(null)
        } else if (dropRateText.visibility == View.VISIBLE) {
            dropRateText.animate().alpha(0f).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    dropRateText.visibility = View.GONE
                }
            })
        }
    }
}
