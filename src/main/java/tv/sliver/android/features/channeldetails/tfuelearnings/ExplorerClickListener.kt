/*
 * Opens a block explorer account page for the user's wallet address with an ACTION_VIEW intent.
 * The address is read from the shared data when the tap happens, not when the listener is made.
 */
package tv.sliver.android.features.channeldetails.tfuelearnings

import android.content.Intent
import android.net.Uri
import android.view.View

internal class ExplorerClickListener(private val data: TFuelEarningsData,
                                     private val fragment: TFuelEarningsFragment): View.OnClickListener {
    override fun onClick(v: View?) {
        val explorerIntent = Intent(Intent.ACTION_VIEW)
        val url = "https://explorer.thetatoken.org/account/${data.user?.walletAddress}"
        explorerIntent.data = Uri.parse(url)
        // Uses the fragment's context, so it needs the fragment to be attached.
        fragment.requireContext().startActivity(explorerIntent)
    }
}
