/*
 * Small view helpers for the soft keyboard, the touch background and short toasts, each built on a
 * platform system service or a theme resource.
 */
package tv.sliver.android.utils

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hiding needs only the window token, so any view in the window will do. A detached view has
    // no token, and then nothing is hidden.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun Activity.hideKeyboard(view: View) {
    view.hideKeyboard()
}

fun View.showKeyboard() {
    // Focus comes first because the input method serves the focused view. SHOW_IMPLICIT marks the
    // request as not made directly by the user.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Gives the view the theme's selectable item background (the touch ripple).
 */
fun setSelectableBackground(view: View) {
    val outValue = TypedValue()
    // Passing true resolves references, so resourceId holds the background drawable of the current
    // theme.
    view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    view.setBackgroundResource(outValue.resourceId)
}

fun Context.toast(@StringRes messageRes: Int) {
    Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
}

fun showToast(context: Context, @StringRes messageRes: Int) {
    Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
}

fun showToastMessage(context: Context, @StringRes messageRes: Int) {
    Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
}
