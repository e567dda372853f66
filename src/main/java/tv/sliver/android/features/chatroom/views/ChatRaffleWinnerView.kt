/*
 * Renders a chat row announcing a raffle winner. The constructor inflates the layout and pads both
 * sides equally. setModel loads the won item's thumbnail with Glide and shows the winner text
 * exactly as provided.
 */
package tv.sliver.android.features.chatroom.views

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tv.sliver.android.R
import tv.sliver.android.models.chat.ChatRaffleWinner
import tv.sliver.android.models.chat.ChatRootObject

class ChatRaffleWinnerView(context: Context) : ConstraintLayout(context) {

    private lateinit var raffleWinner: ChatRaffleWinner

    init {
        inflate(context, R.layout.view_chat_raffle_winner, this)
        val verticalPadding = resources.getDimension(R.dimen.item_padding_8).toInt()
        val horizontalPadding = resources.getDimension(R.dimen.item_padding_16).toInt()
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        // Unlike the other chat rows here, left and right padding are both the 16 dimension.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        setBackgroundResource(R.color.transparent_background)
    }

    internal fun setModel(chatRootObject: ChatRootObject<ChatRaffleWinner>) {
        raffleWinner = chatRootObject.data

        // Glide loads the image asynchronously into winnerPrizeImage, while the text below is set
        // immediately.
        com.bumptech.glide.Glide.with(context).load(raffleWinner.item.thumbnailUrl).into(findViewById<ImageView>(R.id.winnerPrizeImage))
        findViewById<TextView>(R.id.winnerText).apply {
            text = raffleWinner.text
        }
    }
}
