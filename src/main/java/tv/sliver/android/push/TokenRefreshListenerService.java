/*
 * Reacts to an FCM token refresh by starting TokenRegistrationIntentService, which fetches the
 * current token itself and sends it to the server.
 */
package tv.sliver.android.push;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TokenRefreshListenerService extends FirebaseInstanceIdService {
    /**
     * Gets the generated token from FCM and
     * starts TokenRegistrationIntentService
     */
    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent intent = new Intent(this,TokenRegistrationIntentService.class);
        startService(intent);
    }
}
