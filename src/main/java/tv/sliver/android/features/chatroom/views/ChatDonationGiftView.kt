/*
 * Renders one chat row announcing a donated gift. The init block inflates a fixed layout, makes
 * the row a full-width, content-height list item, and applies padding and a background. setModel
 * then reads the ChatRootObject payload and fills in the gift image, the sender name, the gift
 * label, the fuel amount and an optional quoted note.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.chat.ChatDonationGift
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.ui.components.FontTypefaceSpan

class ChatDonationGiftView(context: Context) : ConstraintLayout(context) {
    private lateinit var donationGift: ChatDonationGift

    private var fontSpan: FontTypefaceSpan


    init {
        inflate(context, 2131558546, this)

        val paddingV = resources.getDimension(2131100390).toInt()
        val paddingStart =
            resources.getDimension(2131100380).toInt()
        val paddingEnd = resources.getDimension(2131100391).toInt()
        // RecyclerView.LayoutParams lets the row sit directly in a RecyclerView: MATCH_PARENT
        // fills the list width and WRAP_CONTENT sizes the height to the content.
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Top and bottom share one dimension, while start and end each use their own.
        setPadding(paddingStart, paddingV, paddingEnd, paddingV)
        setBackgroundResource(2131034523)

        fontSpan = FontTypefaceSpan(ResourcesCompat.getFont(context, 2131230721))
    }


    internal fun setModel(chatRootObject: ChatRootObject<ChatDonationGift>) {
        donationGift = chatRootObject.data

        Glide.with(context).load(donationGift.gift.imageUrl).into(findViewById<ImageView>(R.id.e2))
        findViewById<TextView>(R.id.i7).text = donationGift.user?.username
        findViewById<TextView>(R.id.d2).text = context.getString(2131951859, donationGift.gift.name)
        findViewById<TextView>(R.id.h1).text = context.getString(2131951840, donationGift.gift.tfuel)
        // A null or empty text hides the note with GONE so it takes no space; otherwise the note
        // is wrapped in double quotes, so thanks shows as "thanks". Both branches set visibility
        // so that rebinding a reused row never keeps a stale state.
        if (donationGift.text.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.w3).text = "\"${donationGift.text}\""
            findViewById<TextView>(R.id.w3).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.w3).visibility = View.GONE
        }
    }
}
