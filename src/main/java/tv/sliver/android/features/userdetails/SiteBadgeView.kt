/*
 * Builds a badge row for a Prize. On creation it inflates the shared badge layout, fills the
 * parent's width with side and top margins, and centres itself. setModel then sets the badge name
 * and loads the thumbnail into the image view, cropped to a circle, with the user icon shown until
 * it loads.
 */
package tv.sliver.android.features.userdetails

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize
import tv.sliver.android.utils.ImageHelpers

class SiteBadgeView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.view_streamer_badge, this)
        val sideMargin = resources.getDimension(R.dimen.margin_normal).toInt()
        val verticalMargin = resources.getDimension(R.dimen.badge_vertical_margin).toInt()
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // The bottom margin is 0, so stacked badges are spaced only by each one's top margin.
        layoutParams.setMargins(sideMargin, verticalMargin, sideMargin, 0)
        layoutParams.gravity= Gravity.CENTER
        this.layoutParams = layoutParams
    }

    fun setModel(badge: Prize) {
        findViewById<TextView>(R.id.badge_name).text = badge.name
        Glide.with(context)
            .load(ImageHelpers.buildImageUrl(badge.thumbnailUrl, resources.getDimensionPixelSize(R.dimen.thumbnail_size)))
            .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.icon_user, transformation = CircleCrop()))
            .into(findViewById<ImageView>(R.id.badge_image))
    }

}
