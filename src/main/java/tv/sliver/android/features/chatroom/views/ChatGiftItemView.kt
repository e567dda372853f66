/*
 * Shows a chat row for a gift item. init inflates the layout, makes the view a full-width,
 * content-height list item and applies padding and a background. setModel loads the item thumbnail
 * with Glide and sets the caption from the payload text.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.chat.ChatGiftItem
import tv.sliver.android.models.chat.ChatRootObject

class ChatGiftItemView(context: Context) : ConstraintLayout(context) {
    private lateinit var giftItem: ChatGiftItem


    init {
        inflate(context, 2131558547, this)

        val paddingV = resources.getDimension(2131100377).toInt()
        val paddingH = resources.getDimension(2131100391).toInt()
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Horizontal padding uses one dimension on both sides, while vertical padding uses
        // another.
        setPadding(paddingH, paddingV, paddingH, paddingV)
        setBackgroundResource(2131034523)
    }

    internal fun setModel(chatRootObject: ChatRootObject<ChatGiftItem>) {
        giftItem = chatRootObject.data
        Glide.with(context).load(giftItem.item.thumbnailUrl).into(findViewById<ImageView>(R.id.a4))
        findViewById<TextView>(R.id.d2).text = giftItem.text
    }
}
