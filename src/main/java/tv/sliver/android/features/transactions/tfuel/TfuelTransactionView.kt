/*
 * A list row that shows one TFuel transaction as seen by a given user: the other party or the
 * type, the signed amount, the date and the hash. It inflates view_tfuel_transaction into itself
 * and takes the theme's selectableItemBackground for touch feedback. bind can run again on a
 * recycled row, and each call resets the click handler, title, avatar, message visibility, amount,
 * date and hash, so nothing from the previous transaction stays. Clicks go to the listener given
 * through setListener, and nothing happens if none was set.
 */
package tv.sliver.android.features.transactions.tfuel

import android.content.Context
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import tv.sliver.android.R
import tv.sliver.android.models.TFuelTransaction
import tv.sliver.android.utils.ImageHelpers
import tv.sliver.android.utils.TimeHelpers

class TfuelTransactionView(context: Context) : RelativeLayout(context) {

    interface Listener {
        fun onTransactionSelected(transaction: TFuelTransaction)
    }

    private var listener: Listener? = null

    init {
        View.inflate(context, R.layout.view_tfuel_transaction, this)

        // Resolves selectableItemBackground from the current theme; if it is missing,
        // getResourceId falls back to 0, which clears the background, and recycle returns the
        // TypedArray.
        val ta = context.obtainStyledAttributes(intArrayOf(com.google.android.material.R.attr.selectableItemBackground))
        setBackgroundResource(ta.getResourceId(0, 0))
        ta.recycle()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun bind(transaction: TFuelTransaction, userId: String?) {
        setOnClickListener {
            listener?.onTransactionSelected(transaction)
        }

        // Decides both the sign of the amount and which party a gift row shows.
        val isRecipient = userId == transaction.recipient?.id
        // For a gift the row shows the other party: the sender when the user received it, the
        // recipient when the user sent it.
        if (transaction.type == TFuelTransaction.TYPE_GIFT) {
            if (isRecipient) {
                findViewById<TextView>(R.id.transaction_title).text = context.getString(R.string.tfuel_transaction_from, transaction.sender?.username)

                Glide.with(context)
                        .load(transaction.sender?.avatarUrl)
                        .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.placeholder_user, transformation = CircleCrop()))
                        .into(findViewById<ImageView>(R.id.transaction_avatar))
            } else {
                findViewById<TextView>(R.id.transaction_title).text = context.getString(R.string.tfuel_transaction_to, transaction.recipient?.username)

                Glide.with(context)
                        .load(transaction.recipient?.avatarUrl)
                        .apply(ImageHelpers.createRequestOptions(placeholder = R.drawable.placeholder_user, transformation = CircleCrop()))
                        .into(findViewById<ImageView>(R.id.transaction_avatar))
            }

            findViewById<TextView>(R.id.transaction_message).visibility = View.VISIBLE

            val message = SpannableString(context.getString(R.string.gift_message, transaction.note))
            // Colours the first five characters of the formatted gift_message text in the accent
            // colour.
            message.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorAccent)), 0, 5, 0)
            findViewById<TextView>(R.id.transaction_message).text = message
        } else {
            // Transaction type with its first letter capitalized
            findViewById<TextView>(R.id.transaction_title).text = "${transaction.type.substring(0, 1).toUpperCase()}${transaction.type.substring(1, transaction.type.length)}"

            // Non-gift rows always get the placeholder avatar and a hidden message line, so a
            // recycled gift row loses its message.
            Glide.with(context)
                    .load(R.drawable.placeholder_user)
                    .into(findViewById<ImageView>(R.id.transaction_avatar))

            findViewById<TextView>(R.id.transaction_message).visibility = View.GONE
        }

        // The amount is shown raw with a sign chosen by isRecipient, for example "+10" when
        // received and "-10" when sent.
        val tFuel = if (isRecipient)
            "+${transaction.tfuel}"
        else
            "-${transaction.tfuel}"

        findViewById<TextView>(R.id.transaction_amount).text = tFuel
        findViewById<TextView>(R.id.transaction_date).text = TimeHelpers.formatDate(transaction.timestamp)

        // A missing hash fills the same tfuel_tx_address template with the not_available text, so
        // the label keeps its form.
        findViewById<TextView>(R.id.transaction_hash).text =
                transaction.hash?.let {
                    context.getString(R.string.tfuel_tx_address, it)
                } ?: context.getString(R.string.tfuel_tx_address, context.getString(R.string.not_available))
    }
}
