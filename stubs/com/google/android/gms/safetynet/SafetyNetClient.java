/*
 * Stand-in for SafetyNetClient of Google Play services (play-services-safetynet), which can't be
 * had here (see SafetyNet in this package). A reCAPTCHA is no licence or purchase check, so the
 * stand-in lets the app's code run: every verification succeeds with a new token of the form
 * "recaptcha-stand-in:<site key>:<random>", the form the local backend (stubs/backend) accepts.
 */
package com.google.android.gms.safetynet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class SafetyNetClient {

    /** What every token this stand-in issues starts with. */
    public static final String TOKEN_PREFIX = "recaptcha-stand-in:";

    SafetyNetClient() {
    }

    public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
        // The task is already complete when returned; the real check may show a challenge and
        // finishes later.
        return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(TOKEN_PREFIX + siteKey + ":" + UUID.randomUUID()));
    }
}
