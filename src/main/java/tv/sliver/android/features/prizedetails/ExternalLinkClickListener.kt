/*
 * Opens a prize's link in whichever app handles ACTION_VIEW for it, and shows a long toast instead
 * when no installed app can.
 */
package tv.sliver.android.features.prizedetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import tv.sliver.android.R
import tv.sliver.android.models.game.Prize

internal class ExternalLinkClickListener(private val prize: Prize, private val activity: PrizeDetailsActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        try {
            val webIntent = Intent(Intent.ACTION_VIEW)
            webIntent.data = Uri.parse(prize.link)

            activity.startActivity(webIntent)
        } catch (ignored: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.toast_no_web_browser, Toast.LENGTH_LONG).show()
        }
    }
}
