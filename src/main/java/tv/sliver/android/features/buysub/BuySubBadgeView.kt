/*
 * Renders one subscription badge: a pluralized duration label and a circle-cropped thumbnail. The
 * constructor inflates the layout into this FrameLayout, and bind fills it in afterward.
 * setSubBadges in BuySubActivity creates one of these per badge entry.
 */
package tv.sliver.android.features.buysub

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.utils.ImageHelpers

class BuySubBadgeView : FrameLayout {
    /**
     * Only a Context constructor exists, so the view is built in code rather than inflated from
     * XML.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, 2131558625, this)
    }

    fun bind(value: Int, badgeThumbnail: String) {
        // 12 uses its own plural text with a count of 1
        if (value == 12) {
            (findViewById<View>(R.id.badge_duration_text) as TextView).text = resources.getQuantityString(
                2131820553, 1,
                1
            )
        } else {
            (findViewById<View>(R.id.badge_duration_text) as TextView).text = resources.getQuantityString(
                2131820552, value, value
            )
        }
        // The thumbnail URL is sized to a fixed dimension and shown with a placeholder until it
        // loads.
        Glide.with(context)
            .load(
                ImageHelpers.buildImageUrl(
                    badgeThumbnail,
                    resources.getDimensionPixelSize(2131100374)
                )
            )
            .apply(ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop()))
            .into(findViewById<View>(R.id.badge_thumbnail_image) as ImageView)
    }
}
