/*
 * Asks the user to rate the app on the Play Store, using the sliding dialog from
 * BaseDialogActivity with confirm and cancel buttons inflated into its container. Confirm opens
 * the store listing for this package and leaves the dialog open. Cancel closes it through the base
 * exit animation.
 */
package tv.sliver.android.features.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import tv.sliver.android.R

/**
 * A Dialog to Rate us on the Play Store
 */
class RateUsDialogActivity : BaseDialogActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //Add the content
        val content = layoutInflater.inflate(R.layout.row_rate_us_dialog, findViewById<FrameLayout>(R.id.dialogContainer))

        content.findViewById<View>(R.id.button_confirm).setOnClickListener(RateClickListener())
        content.findViewById<View>(R.id.button_cancel).setOnClickListener(CloseClickListener())
    }

    private inner class CloseClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            onBackPressed()
        }
    }

    private inner class RateClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // The market URI is tried first. If no installed app handles it, the
            // ActivityNotFoundException falls back to the Play Store web page for the same package
            // id.
            try {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)))
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
            }

        }
    }

    companion object {

        /**
         * The extras bundle is empty, so the dialog starts with no arguments.
         */
        fun start(context: Activity?) {
            val intent = Intent(context, RateUsDialogActivity::class.java)
            val bundle = Bundle()
            intent.putExtras(bundle)

            context?.startActivity(intent)
        }
    }
}
