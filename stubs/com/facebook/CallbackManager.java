/*
 * Stand-in for CallbackManager of the Facebook Android SDK 4.x, which can't be had here (see
 * FacebookSdk in this package). No Facebook activity is ever started here, so no activity result
 * is one of Facebook's.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Always answers false, so no activity result ever reaches a login callback; the SDK's
            // manager answers true for its own request codes.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
