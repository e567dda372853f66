/*
 * Stand-in for GraphRequest of the Facebook Android SDK 4.x, which can't be had here (see
 * FacebookSdk in this package). The Graph API can't be reached from this machine, so a request
 * completes, on the main thread as the SDK's does, with a response that holds no JSON object.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(new GraphResponse(null));
            }
        });
    }
}
