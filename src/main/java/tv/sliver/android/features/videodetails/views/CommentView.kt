/*
 * Renders one comment as a row. The constructor inflates the layout and applies side margins,
 * background and horizontal padding. setModel fills in the user name, a relative timestamp, the
 * text and a circular avatar loaded through Glide. setHighlighted switches between a rounded white
 * background with the divider hidden and the default background with the divider shown. Nothing is
 * filled in until setModel is called, and the two setters can be called in any order.
 */
package tv.sliver.android.features.videodetails.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.models.Comment
import tv.sliver.android.utils.TimeHelpers

class CommentView(context: Context) : ConstraintLayout(context) {
    private var comment: Comment? = null

    init {
        View.inflate(context, R.layout.comment_view, this)

        // Set parameters
        val params = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // getDimension returns pixels as a float and toInt truncates, so 16.8px becomes a 16px
        // margin; top and bottom margins stay 0, so consecutive comment rows touch.
        val margin = resources.getDimension(R.dimen.activity_horizontal_margin).toInt()
        params.setMargins(margin, 0, margin, 0)
        layoutParams = params

        // Default style
        setBackgroundResource(R.color.homeElementBackground)
        val padding = resources.getDimension(R.dimen.largeMargin).toInt()
        setPadding(padding, 0, padding, 0)
    }

    /**
     * Both branches set the background and the divider together, so a call with false fully undoes
     * an earlier call with true.
     */
    fun setHighlighted(highlighted: Boolean) {
        if (highlighted) {
            setBackgroundResource(R.drawable.rounded_white_background)
            findViewById<View>(R.id.divider).visibility = View.GONE
        } else {
            setBackgroundResource(R.color.homeElementBackground)
            findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }
    }

    /**
     * Overwrites every field on each call; the avatar shows the person icon while it loads and
     * also if loading fails.
     */
    fun setModel(comment: Comment) {
        this.comment = comment
        findViewById<TextView>(R.id.user_name).text = comment.username
        findViewById<TextView>(R.id.time_label).text = TimeHelpers.formatRelativeTime(context, comment.timestamp)
        findViewById<TextView>(R.id.text_label).text = comment.text

        // Load avatar
        Glide.with(context)
            .load(comment.avatarUrl)
            .placeholder(R.drawable.ic_person_white_24dp)
            .error(R.drawable.ic_person_white_24dp)
            .centerCrop()
            .transform(CircleCrop())
            .into(findViewById<ImageView>(R.id.avatar_image_view))
    }
}
