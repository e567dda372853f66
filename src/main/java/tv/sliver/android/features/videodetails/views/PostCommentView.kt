/*
 * Provides the comment input bar: an edit text and a send button that a host wires up through
 * setListener. A TextChangeWatcher restyles the send button on every edit. It gets the primary
 * tint and a ripple when the text holds more than whitespace and control characters, and a grey
 * tint with no ripple otherwise. Tapping the button runs submitComment, which hands non-blank text
 * to the listener and clears the field; that clear fires the watcher, which resets the button to
 * its inactive look. showKeyboard focuses the field, opens the soft keyboard and moves the cursor
 * to the end.
 */
package tv.sliver.android.features.videodetails.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import tv.sliver.android.R

class PostCommentView(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs), View.OnClickListener {

    /**
     * Stays null until setListener is called; a submit before that still clears the input, but no
     * one receives the text.
     */
    private var listener: Listener? = null

    init {
        View.inflate(getContext(), R.layout.post_comment_view, this)
        setLayoutParams(ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        findViewById<EditText>(R.id.comment_input_edit_text).addTextChangedListener(TextChangeWatcher())
        findViewById<ImageView>(R.id.submit_comment_button).setOnClickListener(this)
        // Without this, requestFocus in showKeyboard would not take focus while the device is in
        // touch mode.
        findViewById<EditText>(R.id.comment_input_edit_text).isFocusableInTouchMode = true
    }

    interface Listener {
        fun onCommentSubmitted(comment: String)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showKeyboard() {
        findViewById<EditText>(R.id.comment_input_edit_text).requestFocus()
        val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(findViewById<EditText>(R.id.comment_input_edit_text), InputMethodManager.SHOW_FORCED)
        // Places the cursor after the last character, e.g. at index 5 when the field already holds
        // "hello".
        findViewById<EditText>(R.id.comment_input_edit_text).setSelection(findViewById<EditText>(R.id.comment_input_edit_text).length())
    }

    override fun onClick(view: View) {
        if (view.id == findViewById<ImageView>(R.id.submit_comment_button).id) {
            submitComment()
        }
    }

    /**
     * Resolves the theme's selectableItemBackground attribute to a drawable resource id and sets
     * it as the send button's background, which gives the button its ripple.
     */
    private fun applyRippleBackground() {
        val outValue = TypedValue()
        getContext().theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        findViewById<ImageView>(R.id.submit_comment_button).setBackgroundResource(outValue.resourceId)
    }

    /**
     * Attempts to send a comment if the input is not blank
     */
    private fun submitComment() {
        val comment = findViewById<EditText>(R.id.comment_input_edit_text).text.toString()
        // The trim predicate strips every character up to the space code at both ends, so "  \n"
        // trims to empty and is ignored, while " hi " passes and is sent untrimmed as " hi ".
        if (!TextUtils.isEmpty(comment) && comment.trim { it <= ' ' }.isNotEmpty()) {
            listener?.onCommentSubmitted(comment)
            // Clearing the field triggers onTextChanged with empty text, which puts the send
            // button back to its inactive tint.
            findViewById<EditText>(R.id.comment_input_edit_text).setText("")
        }
    }

    /**
     * Tints the 'send icon' and shows / hides its ripple effect
     * depending on whether the input holds non-blank text.
     */
    private inner class TextChangeWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Toggle 'send button' tint and ripple effect based on validity of the input
            if (s.isNotEmpty() && s.toString().trim { it <= ' ' }.isNotEmpty()) {
                // Tinting the send icon with the primary color
                findViewById<ImageView>(R.id.submit_comment_button).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary))

                // Enabling the ripple effect
                this@PostCommentView.applyRippleBackground()
            } else {
                // Tinting the send icon with the inactive color
                findViewById<ImageView>(R.id.submit_comment_button).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.nav_hidden))

                // Removing the ripple effect
                findViewById<ImageView>(R.id.submit_comment_button).setBackgroundResource(0)
            }
        }
    }
}
