/*
 * Shows one user as a clickable RecyclerView row: init inflates the row layout and sets full
 * width, small padding and a press-feedback background, then setModel fills the round avatar and
 * the name. Clicks go to the optional listener with the user bound last.
 */
package tv.sliver.android.features.giftsub

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop

import tv.sliver.android.R
import tv.sliver.android.models.User
import tv.sliver.android.utils.ImageHelpers

/**
 * Layout for displaying a user
 */
class ViewerView(context: Context) : FrameLayout(context) {

    /**
     * Avatar edge in pixels, read once in init and passed to the URL builder so the fetched image
     * fits the shown size.
     */
    private val avatarSize: Int

    var listener: Listener? = null

    init {
        View.inflate(context, R.layout.view_twitch_user, this)
        layoutParams = RecyclerView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val padding = resources.getDimension(R.dimen.padding_small).toInt()
        setPadding(padding, padding, padding, padding)
        avatarSize = resources.getDimension(R.dimen.avatar_small).toInt()

        val typedValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)
        setBackgroundResource(typedValue.resourceId)
    }

    fun setModel(user: User) {
        Glide.with(context)
                .load(ImageHelpers.buildImageUrl(user.avatarUrl, avatarSize))
                .apply(ImageHelpers.createRequestOptions(transformation = CircleCrop()))
                .into(findViewById<ImageView>(R.id.g7))
        findViewById<TextView>(R.id.m7).text = user.username
        // Replaced on each bind, so a recycled row reports the user it now shows; with no listener
        // set the click is ignored.
        setOnClickListener { listener?.onUserSelected(user) }
    }

    interface Listener {
        fun onUserSelected(user: User)
    }
}
