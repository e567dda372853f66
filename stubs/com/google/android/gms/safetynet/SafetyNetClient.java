/*
 * Stand-in for SafetyNetClient of Google Play services (play-services-safetynet), which can't be
 * had here (see SafetyNet in this package). Without Play services the reCAPTCHA check can't run,
 * so it fails the way the real client does when the API is not connected; no token is ever given.
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SafetyNetClient {

    SafetyNetClient() {
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        return Tasks.forException(new ApiException(
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "SafetyNet reCAPTCHA is not available")));
    }
}
