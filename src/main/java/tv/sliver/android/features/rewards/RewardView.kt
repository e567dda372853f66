/*
 * A square card that shows one prize's thumbnail image. The constructor inflates the layout, sets
 * the glow background and sizes the card, and setModel later loads the picture with Glide.
 */
package tv.sliver.android.features.rewards

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.ImageHelpers

class RewardView : FrameLayout {
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_reward, this)
        setBackgroundResource(R.drawable.glow)
        // Width and height both use imageCardSizeLarge, so the card is square, and toInt truncates
        // the dimension to whole pixels.
        var fp = LayoutParams(
            resources.getDimension(R.dimen.imageCardSizeLarge).toInt(),
            resources.getDimension(R.dimen.imageCardSizeLarge).toInt())
        fp.leftMargin = resources.getDimension(R.dimen.activityMarginSmall).toInt()
        fp.rightMargin = resources.getDimension(R.dimen.activityMarginSmall).toInt()
        layoutParams = fp
    }

    /**
     * Requests a thumbnail URL for the same card size and the prize type, then loads it into the
     * ImageView from the inflated layout. It can be called again when the view is rebound.
     */
    fun setModel(reward: Prize) {
        Glide.with(context)
            .load(ImageHelpers.buildImageUrl(
                reward.thumbnailUrl, resources.getDimensionPixelSize(R.dimen.imageCardSizeLarge),
                type = reward.type))
            .into(findViewById<ImageView>(R.id.T4))
    }
}
