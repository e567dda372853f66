/*
 * Stand-in for LoginResult of the Facebook Android SDK 4.x, which can't be had here (see
 * com.facebook.FacebookSdk).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {

    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
