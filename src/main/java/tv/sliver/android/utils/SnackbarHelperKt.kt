/*
 * Shows a long snackbar with white text on the current activity, colored by style, with an
 * optional action and anchor. It attaches to the navigation host view when the activity has one,
 * and otherwise to the content view.
 */
@file:JvmName("SnackbarHelperKt")

package tv.sliver.android.utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import tv.sliver.android.R

fun Activity.showSnackbar(
    text: String,
    style: Int = 2,
    actionText: String? = null,
    listener: View.OnClickListener? = null,
    anchorId: Int? = null,
) {
    val anchorView = findViewById<View>(R.id.navHostFragment)
        ?: window.decorView.findViewById<View>(android.R.id.content)
    val snackBar = Snackbar.make(anchorView, text, Snackbar.LENGTH_LONG)
    val view = snackBar.view
    val textId = R.id.snackbar_text
    val textView = view.findViewById(textId) as TextView
    val actionId = R.id.snackbar_action
    val actionButton = view.findViewById(actionId) as TextView
    textView.setTextColor(ContextCompat.getColor(this, R.color.theta_white))
    actionButton.setTextColor(ContextCompat.getColor(this, R.color.theta_white))

    // 0 is error red, 1 is warning mustard and 2, the default, is blue. Any other value keeps the
    // snackbar's own background.
    when (style) {
        0 -> view.setBackgroundColor(
            ContextCompat.getColor(this, R.color.theta_red_error_color)
        )
        1 -> view.setBackgroundColor(
            ContextCompat.getColor(this, R.color.theta_mustard_warning_color)
        )
        2 -> view.setBackgroundColor(
            ContextCompat.getColor(this, R.color.theta_blue_default_color)
        )
    }
    // Material's Snackbar hides the action button when the text is null or empty or the listener
    // is null.
    snackBar.setAction(actionText, listener)
    if (anchorId != null) {
        snackBar.setAnchorView(anchorId)
    }
    snackBar.show()
}
