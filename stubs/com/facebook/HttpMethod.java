/*
 * Stand-in for HttpMethod of the Facebook Android SDK 4.x, which can't be had here (see FacebookSdk
 * in this package).
 */
package com.facebook;

/**
 * Only GET; the SDK's enum also has POST and DELETE.
 */
public enum HttpMethod {
    GET
}
