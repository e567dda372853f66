/*
 * Fills a category header with a title string and an optional tinted logo, taken from the resource
 * ids on a HomeChannelsCategory. Every call to setModel explicitly sets both the logo visibility
 * and the title colour. As a result, a view reused for another category does not keep the previous
 * category's visibility or colour.
 */
package tv.sliver.android.features.home.category

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tv.sliver.android.R
import tv.sliver.android.models.home.HomeChannelsCategory

class HomeChannelsCategoryView protected constructor(context: Context) : ConstraintLayout(
    context
) {

    init {
        inflate(context, R.layout.view_home_channels_category, this)
    }

    fun setModel(homeChannelsCategory : HomeChannelsCategory) {
        findViewById<TextView>(R.id.category_title).text = resources.getString(homeChannelsCategory.titleRes)

        homeChannelsCategory.logoRes.let {
            if (it == null) {
                findViewById<ImageView>(R.id.logo).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.logo).setImageResource(it)
                // A null logoColorRes makes the elvis return@let leave this block before
                // setColorFilter runs, so the logo is shown without a new tint.
                homeChannelsCategory.logoColorRes.let { color ->
                    findViewById<ImageView>(R.id.logo)
                        .setColorFilter(
                            ContextCompat.getColor(
                                context,
                                color ?: return@let
                            ), android.graphics.PorterDuff.Mode.SRC_ATOP
                        )
                }
                findViewById<ImageView>(R.id.logo).visibility = View.VISIBLE
            }
        }

        // A null titleColorRes falls back to a fixed colour resource, so the title still gets a
        // colour set on every call.
        if (homeChannelsCategory.titleColorRes == null)
            findViewById<TextView>(R.id.category_title).setTextColor(
                ContextCompat.getColor(context, 2131034537)
            )
        else findViewById<TextView>(R.id.category_title).setTextColor(
            ContextCompat.getColor(
                context,
                homeChannelsCategory.titleColorRes ?: return
            )
        )
    }

}
