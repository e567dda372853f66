/*
 * Stand-in for SafetyNetApi of Google Play services (play-services-safetynet), which can't be had
 * here (see SafetyNet in this package).
 */
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class RecaptchaTokenResponse {

        private final String tokenResult;

        public RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
