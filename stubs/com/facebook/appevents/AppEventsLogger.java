/*
 * Stand-in for AppEventsLogger of the Facebook Android SDK 4.x, which can't be had here (see
 * com.facebook.FacebookSdk). App events can't be sent to Facebook from this machine, so the
 * activate/deactivate events only go to the device log.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static void activateApp(Context context) {
        Log.d(TAG, "activateApp " + context.getPackageName());
    }

    public static void deactivateApp(Context context) {
        Log.d(TAG, "deactivateApp " + context.getPackageName());
    }
}
