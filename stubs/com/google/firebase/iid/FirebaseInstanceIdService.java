/*
 * Stand-in for FirebaseInstanceIdService of Firebase Instance ID, which the firebase-iid this
 * build has (20.x, the one the app's Firebase Messaging needs) no longer holds; no version that
 * still has it resolves beside it. A plain service for the older push code: each start it is
 * given is taken as a token refresh and handed to onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the instance id token may have changed; subclasses read it again. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
