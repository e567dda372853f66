/*
 * Shows one UserEmote as a clickable image: setModel loads its "large" image URL with Glide, dims
 * locked emotes to half opacity and hooks clicks to the listener field.
 */
package tv.sliver.android.features.channeldetails.chat

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import tv.sliver.android.R
import tv.sliver.android.models.UserEmote
import tv.sliver.android.utils.setSelectableBackground

class EmoteView(context: Context) : FrameLayout(context) {

    init {
        // single emote layout
        View.inflate(getContext(), 2131558563, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setSelectableBackground(this)
    }

    fun setModel(emote: UserEmote) {
        Glide.with(this)
                .load(emote.imageUrls["large"])
                .into(findViewById<ImageView>(R.id.s1))
        // Alpha is set in both branches so that a reused view does not keep the dimmed state of an
        // earlier locked emote.
        if (emote.locked)
            findViewById<ImageView>(R.id.s1).alpha = 0.5f
        else
            findViewById<ImageView>(R.id.s1).alpha = 1f

        // The listener is read when the click happens, so one assigned after setModel still gets
        // it; with none set the click does nothing.
        setOnClickListener {
            listener?.onEmoteClicked(emote)
        }
    }

    var listener: Listener? = null
    interface Listener {
        fun onEmoteClicked(emote: UserEmote)
    }
}
