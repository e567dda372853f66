/*
 * Stand-in for FacebookException of the Facebook Android SDK 4.x, which can't be had here (see
 * FacebookSdk in this package).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
