/*
 * Renders a chat row for a subscription, either bought for oneself or gifted to a recipient,
 * styled with the channel's settings. setModelForChannel picks a badge from the subscription count
 * and chooses title and message wording by whether a recipient exists. Last, it colours the title
 * from the channel's configured colour. The channel may be null; then the badge lookup gets null
 * badges, the message text is set to null and the title colour is left alone.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R
import tv.sliver.android.models.UserSub
import tv.sliver.android.models.chat.ChatRootObject
import tv.sliver.android.models.chat.ChatSubscribe
import tv.sliver.android.models.game.Channel
import tv.sliver.android.ui.components.FontTypefaceSpan

class ChatSubscribeView(context: Context) : ConstraintLayout(context) {

    private lateinit var chatSubscribe: ChatSubscribe
    private lateinit var fontSpan: FontTypefaceSpan

    init {
        inflate(context, R.layout.view_chat_sub, this)
        val verticalPadding = resources.getDimension(R.dimen.item_padding_8).toInt()
        val leftPadding = resources.getDimension(R.dimen.item_padding_left).toInt()
        val horizontalPadding = resources.getDimension(R.dimen.item_padding_16).toInt()
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        setPadding(leftPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundResource(R.color.transparent_background)
        fontSpan = FontTypefaceSpan(ResourcesCompat.getFont(context, R.font.font))
    }

    fun setModelForChannel(chatRootObject: ChatRootObject<ChatSubscribe>, channel: Channel?) {
        chatSubscribe = chatRootObject.data
        // The sub count feeds both the badge lookup and the self-subscription title.
        val subMonthCount = chatSubscribe.sub.count
        com.bumptech.glide.Glide.with(context)
            .load(
                UserSub.getUserBadge(
                    subMonthCount,
                    channel?.settings?.subBadges
                )
            )
            .into(findViewById<ImageView>(R.id.subBadge))
        if (chatSubscribe.recipient == null) {
            // No recipient: the user subscribed for themselves
            findViewById<TextView>(R.id.subTitle).apply {
                text = context.getString(R.string.notif_subscribed_channel, chatSubscribe.sub.count)
            }
            findViewById<TextView>(R.id.subMessageText).apply {
                // Replaces each {username} placeholder in the channel's message with the
                // subscriber's name, or with an empty string when that name is null. A missing
                // message sets the text to null.
                text = channel?.settings?.subMessage?.replace(
                    "{username}",
                    chatSubscribe.user.username
                        ?: ""
                )
            }
        } else {
            // For a gift, the title names the giving user while the message below names the
            // recipient.
            findViewById<TextView>(R.id.subTitle).apply {
                text = context.getString(R.string.notif_gift_sub, chatSubscribe.user.username)
            }
            findViewById<TextView>(R.id.subMessageText).apply {
                text = channel?.settings?.subMessage?.replace(
                    "{username}",
                    chatSubscribe.recipient?.username ?: ""
                )
            }
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so a bad
        // value falls back to colorSecondary. A null subColor keeps the layout's colour.
        channel?.settings?.subColor?.let {
            try {
                findViewById<TextView>(R.id.subTitle).apply {
                    setTextColor(android.graphics.Color.parseColor(it))
                }
            } catch (ex: IllegalArgumentException) {
                findViewById<TextView>(R.id.subTitle).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.colorSecondary))
                }
            }
        }
    }
}
