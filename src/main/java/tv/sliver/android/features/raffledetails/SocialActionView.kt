/*
 * Renders one social action as a vertical row and forwards taps to a Listener. setModel binds the
 * thumbnail through Glide with a circle crop and a placeholder, then the name and the reward. It
 * then picks one of two states from the completed flag.
 */
package tv.sliver.android.features.raffledetails

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.models.SocialAction
import tv.sliver.android.utils.ImageHelpers

class SocialActionView(context: Context) : LinearLayout(context) {

    interface Listener {
        fun onSocialActionClick(socialAction: SocialAction)
    }

    var listener: Listener? = null

    /**
     * In the layout editor, isInEditMode is true and inflation is skipped.
     */
    init {
        if (!isInEditMode) {
            initView()
        }
    }

    /**
     * Inflates the row into this view and sets full width, wrapped height and a bottom margin from
     * a dimension resource, replacing any layout params already set.
     */
    private fun initView() {
        View.inflate(context, 2131558619, this)
        orientation = LinearLayout.VERTICAL
        val margin = resources.getDimension(2131100377).toInt()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, 0, margin)
        setLayoutParams(layoutParams)
    }

    var socialAction: SocialAction? = null

    fun setModel(socialAction: SocialAction) {
        this.socialAction = socialAction
        Glide
                .with(context)
                .load(socialAction.thumbnailUrl)
                .apply(ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop()))
                .into(findViewById<ImageView>(R.id.d))

        findViewById<TextView>(R.id.b).setText(socialAction.name)
        findViewById<TextView>(R.id.e).setText(socialAction.reward.toString())

        // Only true counts as completed, and null is treated like false. Completed rows drop the
        // click listener, so a row bound earlier to an open action stops reacting to taps.
        if (socialAction.completed == true) {
            findViewById<FrameLayout>(R.id.c).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.f).setOnClickListener(null)
        } else {
            findViewById<LinearLayout>(R.id.f).setOnClickListener {
                // The listener is read at tap time, so it can be assigned after setModel; if it is
                // null, the tap does nothing.
                listener?.onSocialActionClick(socialAction)
            }
            findViewById<FrameLayout>(R.id.c).visibility = View.GONE
        }
    }
}
