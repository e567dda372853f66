/*
 * Reports whether any of the device's current networks is a connected Wi-Fi network, by asking
 * ConnectivityManager for every network and checking the info of each one.
 */
package tv.sliver.android.utils

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Inject

class NetworkHelper @Inject constructor(val context: Context) {

    fun isWifiConnected(): Boolean {
        val connectivityManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val networks = connectivityManager.allNetworks
        if (networks.isEmpty()) return false
        for (n in networks) {
            // getNetworkInfo returns null for a network that is no longer valid, and such entries
            // are skipped.
            val info = connectivityManager.getNetworkInfo(n)
            if (info != null &&
                info.type == ConnectivityManager.TYPE_WIFI &&
                info.isConnected
            ) {
                return true
            }
        }
        return false
    }
}
