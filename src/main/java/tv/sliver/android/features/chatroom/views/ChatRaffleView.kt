/*
 * Renders a chat row announcing a new raffle, with a close button reported through the listener
 * and up to three prize thumbnails loaded with Glide. The constructor sets up layout, padding and
 * the click handler once. setModel fills in the username, a fixed title and the prize images.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R
import tv.sliver.android.models.chat.ChatRaffle
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.ui.components.FontTypefaceSpan

class ChatRaffleView(context: Context) : ConstraintLayout(context) {

    var listener: ChatroomListener? = null

    private lateinit var chatRaffle: ChatRaffle
    private lateinit var fontSpan: FontTypefaceSpan

    init {
        inflate(context, R.layout.view_chat_raffle, this)
        val verticalPadding = resources.getDimension(R.dimen.item_padding_8).toInt()
        val leftPadding = resources.getDimension(R.dimen.item_padding_left).toInt()
        val horizontalPadding = resources.getDimension(R.dimen.item_padding_16).toInt()
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Left padding uses its own dimension, right uses the 16 padding, and top and bottom share
        // the 8 padding.
        setPadding(leftPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundResource(R.color.transparent_background)
        fontSpan = FontTypefaceSpan(ResourcesCompat.getFont(context, R.font.font))
        findViewById<ImageView>(R.id.closeButton).apply {
            setOnClickListener {
                // The listener is read at click time, so it may be assigned after construction.
                listener?.onCloseClick()
            }
        }
    }

    internal fun setModel(chatRootObject: ChatRootObject<ChatRaffle>) {
        chatRaffle = chatRootObject.data
        findViewById<TextView>(R.id.usernameText).apply {
            text = chatRaffle.user.username
        }
        findViewById<TextView>(R.id.raffleTitle).apply {
            // A fixed string, not derived from the raffle data.
            text = context.getString(R.string.raffle_new_phrase)
        }
        // A null prize list skips all images. Each slot loads only when the list reaches that
        // index, so two prizes fill prizeImage1 and prizeImage2 and leave prizeImage3 unloaded.
        // Prizes beyond the third are not shown.
        chatRaffle.raffle.prizes?.let { prizes ->
            if (prizes.size >= 1) {
                com.bumptech.glide.Glide.with(context).load(prizes[0].thumbnailUrl).into(findViewById<ImageView>(R.id.prizeImage1))
            }
            if (prizes.size >= 2) {
                com.bumptech.glide.Glide.with(context).load(prizes[1].thumbnailUrl).into(findViewById<ImageView>(R.id.prizeImage2))
            }
            if (prizes.size >= 3) {
                com.bumptech.glide.Glide.with(context).load(prizes[2].thumbnailUrl).into(findViewById<ImageView>(R.id.prizeImage3))
            }
        }
    }
}
