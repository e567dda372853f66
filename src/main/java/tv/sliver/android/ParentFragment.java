/*
 * Base fragment that listens for connectivity broadcasts while resumed and reports each switch
 * between online and offline to subclasses through onNetworkStateChanged. onResume registers a
 * fresh ConnectivityChangeReceiver and onStop unregisters it. The receiver's registered flag keeps
 * a second unregister from reaching the Context. Reports start only after enableNetworkCallbacks,
 * and fire only when the state differs from the shared connected field, which getHasNetwork also
 * refreshes.
 */
package tv.sliver.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import tv.sliver.android.utils.NetworkHelpers;

public class ParentFragment extends Fragment {
    private ConnectivityChangeReceiver connectivityReceiver;
    /**
     * Starts true, so the first report can only be a change to offline; a broadcast while already
     * connected reports nothing.
     */
    private boolean connected = true;
    private boolean networkCallbacksEnabled = false;

    public void onNetworkStateChanged(boolean status) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // A receiver from an earlier resume without a stop in between is still registered.
        if (this.connectivityReceiver != null) {
            this.connectivityReceiver.unregister(this.getContext());
        }
        this.connectivityReceiver = new ConnectivityChangeReceiver();
        IntentFilter intentFilter  = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.connectivityReceiver.register(this.getContext(), intentFilter);
    }

    @Override
    public void onStop() {
        if (this.connectivityReceiver != null) {
            this.connectivityReceiver.unregister(this.getContext());
        }

        super.onStop();
    }

    public void enableNetworkCallbacks() {
        this.networkCallbacksEnabled = true;
    }

    public boolean isNetworkCallbacksEnabled() {
        return this.networkCallbacksEnabled;
    }

    public boolean getHasNetwork() {
        // A status of 0 from NetworkHelpers counts as no network and any other value as connected.
        // Storing the result also changes what the next broadcast compares against.
        if (NetworkHelpers.getConnectivityStatus(this.getContext()) != 0) {
            this.connected = true;
        } else {
            this.connected = false;
        }
        return connected;
    }

    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        private boolean registered;

        /**
         * The flag is set before registering; the returned Intent is whatever registerReceiver
         * gives back.
         */
        public Intent register(Context context, IntentFilter filter) {
            this.registered = true;
            return context.registerReceiver(this, filter);
        }

        /**
         * Returns false without calling the Context when not registered, so onStop after an
         * earlier unregister does nothing.
         */
        public boolean unregister(Context context) {
            if (this.registered) {
                context.unregisterReceiver(this);
                this.registered = false;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();

            // Broadcasts without extras are ignored, and so is every broadcast until
            // enableNetworkCallbacks has been called.
            if (extras != null && ParentFragment.this.networkCallbacksEnabled) {
                int status = NetworkHelpers.getConnectivityStatus(ParentFragment.this.getContext());

                // For example, with connected true, status 0 sets connected to false and calls
                // onNetworkStateChanged(false); a second status 0 then does nothing.
                if (status != 0 && !ParentFragment.this.connected) {
                    ParentFragment.this.connected = true;
                    ParentFragment.this.onNetworkStateChanged(true);
                } else if (status == 0 && ParentFragment.this.connected) {
                    ParentFragment.this.connected = false;
                    ParentFragment.this.onNetworkStateChanged(false);
                }
            }

        }
    }
}
