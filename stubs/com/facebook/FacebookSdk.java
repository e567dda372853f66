/*
 * Stand-in for FacebookSdk of the Facebook Android SDK 4.x, which can't be had here: Facebook login
 * and the Graph API can't be reached from this machine. Only the members the app calls.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (applicationContext == null) {
            // Only keeps the application context; unlike the SDK, no app id is read from the
            // manifest.
            applicationContext = context.getApplicationContext();
        }
    }
}
