/*
 * Compose header row. It shows an optional image and forwards send and close taps to a listener,
 * taking its state from a RecyclerViewSendFeedHeader model.
 */
package tv.sliver.android.features.dashboard.feed

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.view_send_feed_message_header.view.*
import tv.sliver.android.R

class SendFeedMessageHeaderView : ConstraintLayout {

  var imageUri : Uri? = null
  var listener : Listener? = null

  constructor(context: Context) : super(context) {
    ViewGroup.inflate(context, R.layout.view_send_feed_message_header, this)

    // Full width (-1) and wrap-content height (-2).
    val marginLayoutParams = ConstraintLayout.LayoutParams(-1, -2)
    marginLayoutParams.setMargins(0, 0, 0, 0)
    layoutParams = marginLayoutParams

    setPadding(0,0,0,context.resources.getDimension(R.dimen.keyline_6x).toInt())

    buttonSend.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        // Sends the current text, the uri last set by setModel and the notify switch state.
        listener?.onSend(editTextContent.text.toString(), imageUri, switchNotify.isChecked)
      }
    })
    imageViewSendFeedMessageClose.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
        listener?.onClear()
      }
    })
  }

  fun setModel(recyclerData: RecyclerViewSendFeedHeader) {
    this.imageUri = recyclerData.imageUri
    if(imageUri != null) {
      Glide.with(context).load(imageUri!!).centerCrop().into(imageViewSendFeedMessage)
      imageViewSendFeedMessage.visibility = View.VISIBLE
    } else {
      imageViewSendFeedMessage.setImageDrawable(null)
      imageViewSendFeedMessage.visibility = View.GONE

    }
    // The view has already taken the model's uri above. Clearing the model's uri and flag makes
    // the reset one-shot: a later bind of the same model shows no image and leaves the text alone.
    if(recyclerData.reset) {
      editTextContent.setText("")
      recyclerData.imageUri = null
      recyclerData.reset = false
    }
  }

  interface Listener {
    fun onSend(content: String, uri: Uri?, checked: Boolean)
    fun onClear()
  }
}
