/*
 * A chat input bar with a text field, a send button, an emote button and an emote grid panel. A
 * message is sent from the send button or any editor action, and it reaches the Listener and is
 * cleared only if it is not blank. A TextWatcher tints the send button to show whether there is
 * text to send. The emote button toggles the panel, swapping it with the soft keyboard, and
 * emotePanelOpen records which of the two is meant to be showing. setEmotesToUseInChat fills the
 * adapter created during init.
 */
package tv.sliver.android.ui

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import kotlinx.android.synthetic.main.view_send_message.view.*

import tv.sliver.android.R
import tv.sliver.android.features.channeldetails.chat.EmoteView
import tv.sliver.android.features.channeldetails.chat.EmotesAdapter
import tv.sliver.android.models.UserEmote
import tv.sliver.android.utils.UIHelpers
import tv.sliver.android.utils.hideKeyboard

class SendMessageView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener {

    private var listener: Listener? = null
    private lateinit var emotesAdapter: EmotesAdapter
    /**
     * Set only by openEmotePanel and closeEmotePanel; toggleEmotePanel reads it to decide which
     * one to call.
     */
    var emotePanelOpen: Boolean = false

    init {
        inflate(context, R.layout.view_send_message, this)

        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        view_send_message_text.addTextChangedListener(MessageTextWatcher())

        view_send_message_send_button.setOnClickListener(this)
        view_send_message_emote_button.setOnClickListener(this)

        view_send_message_text.isFocusableInTouchMode = true
        // Fires for any editor action and returns true, which consumes the event.
        view_send_message_text.setOnEditorActionListener { _, _, _ ->
            sendMessage()
            true
        }

        setupEmotesPanel()
    }

    private fun setupEmotesPanel() {
        // The adapter starts empty until setEmotesToUseInChat supplies items.
        emotesAdapter = EmotesAdapter(arrayListOf(), object : EmoteView.Listener {
            override fun onEmoteClicked(emote: UserEmote) {
                // Appends the emote code to the end of the text, not at the cursor, and then moves
                // the cursor to the end.
                view_send_message_text.setText("${view_send_message_text.text}${emote.code}")
                view_send_message_text.setSelection(view_send_message_text.length())
            }
        })

        val emoteSize = resources.getDimension(R.dimen.emote_size).toInt()
        val emotePadding = resources.getDimension(R.dimen.chat_container_padding).toInt()
        // The column count is the screen width minus the padding on both sides, divided by the
        // emote size with integer division. For example, a width of 1080, padding of 16 and emote
        // size of 88 gives (1080 - 32) / 88 = 11.
        val spans = (UIHelpers.getScreenWidth(context) - (emotePadding * 2)) / emoteSize
        val layoutManager = GridLayoutManager(context, spans)

        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Items of view type 1 take one cell, while type 0 and any other type span the whole
            // row.
            override fun getSpanSize(position: Int): Int =
                    when(emotesAdapter.getItemViewType(position)) {
                        0 -> spans
                        1 -> 1
                        else -> spans
                    }
        }

        view_send_message_emote_panel_recycler.layoutManager = layoutManager
        view_send_message_emote_panel_recycler.adapter = emotesAdapter
    }

    private fun toggleEmotePanel() {
        if (emotePanelOpen) {
            closeEmotePanel()
        } else {
            openEmotePanel()
        }
    }

    private inner class MessageTextWatcher : TextWatcher {
        override fun afterTextChanged(editable: Editable) {}
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            // Text counts as present only if something remains after trimming characters at or
            // below a space. A field holding "   " therefore leaves the button grey.
            if (charSequence.isNotEmpty() && charSequence.toString().trim { it <= ' ' }.isNotEmpty()) {
                view_send_message_send_button.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent300))
                resetSendButtonBackground()
            } else {
                view_send_message_send_button.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_grey))
                // Background resource 0 removes the ripple while there is nothing to send.
                view_send_message_send_button.setBackgroundResource(0)
            }
        }
    }

    /**
     * Looks up the theme's selectableItemBackground and applies it to bring back the ripple.
     */
    private fun resetSendButtonBackground() {
        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view_send_message_send_button.setBackgroundResource(outValue.resourceId)
    }

    internal fun sendMessage() {
        val message = view_send_message_text.text.toString()
        // Uses the same blank test as the watcher, so blank input is neither sent nor cleared.
        // Clearing the field fires the watcher, which greys the button again.
        if (!TextUtils.isEmpty(message) && message.trim { it <= ' ' }.isNotEmpty()) {
            listener?.onMessageSubmitted(message)
            view_send_message_text.setText("")
        }
    }

    fun closeEmotePanel() {
        view_send_message_emote_button.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_grey))
        view_send_message_emote_panel_recycler.visibility = View.GONE
        // Closing the panel brings the keyboard back, so one of the two is always meant to be
        // showing.
        showKeyboard()

        emotePanelOpen = false
    }

    fun showKeyboard() {
        view_send_message_text.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view_send_message_text, InputMethodManager.SHOW_FORCED)
        view_send_message_text.setSelection(view_send_message_text.length())
    }

    /**
     * Casts the context to Activity, so this requires the view to have been created with an
     * Activity context.
     */
    fun setAdjustResizeMode() {
        (context as Activity).window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun openEmotePanel() {
        view_send_message_emote_button.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.accent300))
        hideKeyboard()

        // The panel becomes visible 100 ms after the keyboard is told to hide, while
        // emotePanelOpen is set straight away.
        postDelayed({
            view_send_message_emote_panel_recycler.visibility = View.VISIBLE
        }, 100)

        emotePanelOpen = true
    }

    override fun onClick(view: View) {
        // Dispatches by view id; clicks from any other view are ignored.
        when(view.id) {
            view_send_message_send_button.id -> sendMessage()
            view_send_message_emote_button.id -> toggleEmotePanel()
        }
    }

    /**
     * The list can mix item kinds, and the view type the adapter assigns to each item decides its
     * span in the grid.
     */
    fun setEmotesToUseInChat(emotes: ArrayList<Any>) {
        emotesAdapter.setItems(emotes)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    interface Listener {
        fun onMessageSubmitted(message: String)
    }
}
