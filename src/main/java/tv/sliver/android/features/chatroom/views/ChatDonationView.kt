/*
 * Shows a chat row for a fuel transfer from a sender. init inflates the layout and sets list-item
 * params. setModel stores the transaction, loads the sender's circular avatar and builds a message
 * whose leading characters carry a font span and a clickable span. It also fills the amount and an
 * optional note. Both the avatar listener and the username span are created inside setModel and
 * both call openSenderProfile, which reads the transaction stored by the latest setModel call.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.features.userdetails.UserDetailsActivity
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.ui.components.FontTypefaceSpan
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.NumberHelper

class ChatDonationView(context: Context?) : LinearLayout(context), View.OnClickListener {

    private lateinit var tfuelTransaction: TFuelTransaction

    private var fontSpan: FontTypefaceSpan

    init {
        inflate(this.context, 2131558545, this)

        setBackgroundResource(2131034523)
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        fontSpan = FontTypefaceSpan(ResourcesCompat.getFont(this.context, 2131230721))
    }


    fun setModel(chatRootObject: ChatRootObject<TFuelTransaction>) {
        tfuelTransaction = chatRootObject.data
        val requestOptions =
            ImageHelpers.createRequestOptions(placeholder = 2131165926, transformation = CircleCrop())
        // The avatar is circle-cropped with a placeholder, and a null sender passes a null model
        // to Glide.
        Glide.with(context).load(tfuelTransaction.sender?.avatarUrl)
            .apply(requestOptions).into(findViewById<ImageView>(R.id.r))
        findViewById<ImageView>(R.id.r).setOnClickListener(this)
        val message = resources.getString(
            2131952216,
            tfuelTransaction.sender?.username
        )

        // Both spans cover the first username-length characters of the formatted message. That
        // range matches the username only when the format places it first: for username ana the
        // range is 0 to 3. A null sender or username gives length 0, so the spans cover nothing.
        val callback = SpannableString(message)
        callback.setSpan(
            UserClickableSpan(),
            0,
            tfuelTransaction.sender?.username?.length ?: 0,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        callback.setSpan(
            fontSpan,
            0,
            tfuelTransaction.sender?.username?.length ?: 0,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.g1).text = callback
        // The amount is converted with toInt, a null tfuel becomes 0, and the result is passed
        // through compact count formatting before being inserted into the format string.
        findViewById<TextView>(R.id.h1).text = resources.getString(
            2131952171,
            NumberHelper.formatCompactCount(tfuelTransaction.tfuel?.toInt() ?: 0),
        )
        // The note follows the same rule as the gift note: it is quoted and shown when non-empty,
        // otherwise hidden with GONE.
        if (tfuelTransaction.note.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.w3).text = "\"${tfuelTransaction.note}\""
            findViewById<TextView>(R.id.w3).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.w3).visibility = View.GONE
        }


    }

    /**
     * Does nothing when the sender or its id is null.
     */
    private fun openSenderProfile() {
        tfuelTransaction.sender?.id?.let { UserDetailsActivity.start(context, it) }
    }

    override fun onClick(view: View) {
        openSenderProfile()
    }

    /**
     * Makes the username inside the message text tappable. updateDrawState does not call super, so
     * the default link color is not applied and the underline is turned off, leaving the text
     * looking like the rest.
     */
    inner class UserClickableSpan : ClickableSpan() {
        override fun onClick(tv: View) {
            openSenderProfile()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
