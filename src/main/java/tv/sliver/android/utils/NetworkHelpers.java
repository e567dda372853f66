/*
 * Reports, through the platform ConnectivityManager, whether the device has a connected default
 * network and whether that network is Wi-Fi.
 */
package tv.sliver.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity of the older screens: 0 when offline, else the kind of the active network.
 */
public final class NetworkHelpers {

    private static final int TYPE_NOT_CONNECTED = 0;
    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;

    private NetworkHelpers() {
    }

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        // Only Wi-Fi gives 1; any other connected type gives 2, not only cellular. A null active
        // network means no default network is set, and gives 0.
        return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
