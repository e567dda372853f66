/*
 * Stand-in for LoginManager of the Facebook Android SDK 4.x, which can't be had here (see
 * com.facebook.FacebookSdk). Facebook login can't be reached from this machine; as a sign-in
 * stand-in it lets the app's code run: a login attempt completes, on the main thread, through the
 * registered callback with the token of one stand-in account, which the local backend's seed
 * (stubs/backend, "facebook_accounts") knows. GraphRequest answers that account's profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    /** The stand-in account: its Facebook user id, access token, name and e-mail. */
    public static final String STAND_IN_USER_ID = "fb-bo";
    public static final String STAND_IN_TOKEN = "facebook-token-bo";
    public static final String STAND_IN_NAME = "Bo Games";
    public static final String STAND_IN_EMAIL = "bo@example.test";

    private static volatile LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // The callback manager is ignored; in the SDK the login result reaches the callback
        // through it, from onActivityResult.
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The activity and the permissions are ignored and no login screen opens; every
            // attempt succeeds, so onCancel and onError are never called.
            AccessToken token = new AccessToken(STAND_IN_TOKEN, "stand-in-app", STAND_IN_USER_ID);
            AccessToken.setCurrentAccessToken(token);
            if (callback != null) {
                callback.onSuccess(new LoginResult(token));
            }
        });
    }
}
