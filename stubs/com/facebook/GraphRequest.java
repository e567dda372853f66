/*
 * Stand-in for GraphRequest of the Facebook Android SDK 4.x, which can't be had here (see
 * FacebookSdk in this package). The Graph API can't be reached from this machine. A request for the
 * profile of the stand-in account that LoginManager signs in, with that account's token, completes,
 * on the main thread as the SDK's does, with the requested fields of that account (id, name,
 * email); any other request completes with a response that holds no JSON object.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                // No network request is made and the HTTP method is ignored; the SDK sends the
                // request from a background thread.
                callback.onCompleted(new GraphResponse(profile()));
            }
        });
    }

    private JSONObject profile() {
        if (accessToken == null || !LoginManager.STAND_IN_TOKEN.equals(accessToken.getToken())
                || !("/" + LoginManager.STAND_IN_USER_ID).equals(graphPath)) {
            return null;
        }
        String fields = parameters == null ? null : parameters.getString("fields");
        // With no fields parameter only id and name come back, as the Graph API gives for a user
        // by default.
        List<String> wanted = Arrays.asList((fields == null ? "id,name" : fields).split(","));
        JSONObject profile = new JSONObject();
        try {
            if (wanted.contains("id")) profile.put("id", LoginManager.STAND_IN_USER_ID);
            if (wanted.contains("name")) profile.put("name", LoginManager.STAND_IN_NAME);
            if (wanted.contains("email")) profile.put("email", LoginManager.STAND_IN_EMAIL);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return profile;
    }
}
