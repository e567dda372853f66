/*
 * Stand-in for SafetyNet of Google Play services (play-services-safetynet), which can't be had
 * here: there are no Google Play services on this machine. Only the members the app calls.
 */
package com.google.android.gms.safetynet;

import android.content.Context;

public final class SafetyNet {

    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Context context) {
        return new SafetyNetClient();
    }
}
