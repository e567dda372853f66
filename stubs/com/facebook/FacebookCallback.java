/*
 * Stand-in for FacebookCallback of the Facebook Android SDK 4.x, which can't be had here (see
 * FacebookSdk in this package).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
