/*
 * Handles the soft keyboard's Send action for a SendMessageView by hiding the keyboard and then
 * sending the message.
 */
package tv.sliver.android.ui

import android.app.Activity
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import tv.sliver.android.utils.UIHelpers

internal class SendMessageEditorListener(private val view: SendMessageView) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // The view's context must be an Activity, or this cast throws.
            UIHelpers.hideKeyboard(view.context as Activity)
            view.sendMessage()
            handled = true
        }

        return handled
    }

}
