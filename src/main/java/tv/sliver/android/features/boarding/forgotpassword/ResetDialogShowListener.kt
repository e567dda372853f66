package tv.sliver.android.features.boarding.forgotpassword

import android.content.DialogInterface
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * Recolours the positive button when the dialog appears. getButton returns it only after the
 * dialog is shown.
 */
internal class ResetDialogShowListener(
    private val dialog: AlertDialog,
    private val fragment: ForgotPasswordFragment
) :
    DialogInterface.OnShowListener {

    // Override the onShow method to customize the alert dialog
    override fun onShow(di: DialogInterface?) {
        // Get the positive button
        val positiveButton: Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Update the color of the positive button
        positiveButton.setTextColor(ContextCompat.getColor(fragment.context!!,
            2131034151
        ))
    }
}
