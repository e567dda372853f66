/*
 * Shows one TFuel donation as a row with the sender's name and avatar, the amount, the date and an
 * optional note. On creation it inflates the donation layout and sets LinearLayout parameters that
 * span the width, with a small top margin only. setModel fills every field from one
 * TFuelTransaction and hides the note when there is nothing to show.
 */
package tv.sliver.android.features.userdetails

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers

class TfuelDonationView(context: Context) : FrameLayout(context) {

    init {
        inflate(context, R.layout.view_tfuel_donation, this)
        val topPadding = resources.getDimension(R.dimen.margin_small).toInt()
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, topPadding, 0, 0)
        this.layoutParams = layoutParams
    }

    fun setModel(transaction: TFuelTransaction) {
        // A missing sender leaves the name text null, and Glide is then given the avatar URL built
        // from a null avatarUrl.
        findViewById<TextView>(R.id.donation_username).text = transaction.sender?.username
        // A missing amount counts as 0, and toInt drops the fraction, so 2.9 shows "+2" and null
        // shows "+0".
        val tfuelText = "+" + (transaction.tfuel ?: 0.0f).toInt()
        findViewById<TextView>(R.id.donation_amount).text = tfuelText
        findViewById<TextView>(R.id.donation_date).text = TimeHelpers.formatDate(transaction.timestamp)
        Glide.with(context)
            .load(ImageHelpers.buildImageUrl(transaction.sender?.avatarUrl, resources.getDimension(R.dimen.avatar_diameter_small).toInt()))
            .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.icon_user, transformation = CircleCrop()))
            .into(findViewById<ImageView>(R.id.donation_avatar))

        val text = transaction.note
        // Both a null note and an empty note hide the note view. Any other note is shown inside
        // double quotes.
        if (text != null && text.isNotEmpty())
        {
            findViewById<TextView>(R.id.donation_note).visibility = View.VISIBLE
            findViewById<TextView>(R.id.donation_note).text = "\"$text\""
        } else {
            findViewById<TextView>(R.id.donation_note).visibility = View.GONE
        }
    }

}
