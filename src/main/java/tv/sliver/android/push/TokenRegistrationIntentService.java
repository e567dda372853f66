package tv.sliver.android.push;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

import retrofit2.Response;

import tv.sliver.android.network.APIManager;
import tv.sliver.android.utils.UserHelpers;

/**
 * Registration runs on the IntentService worker thread, one intent at a time.
 */
public class TokenRegistrationIntentService extends IntentService {

    /**
     * Class construction
     */
    public TokenRegistrationIntentService() {
        // This string only names the worker thread.
        super("GCM GET TOKEN");
    }

    /**
     * Retrieves the token from FCM. If the user is logged in and the token changed,
     * it is sent to the server and saved locally once the server accepted it.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // Sends only when a user id exists and the stored token differs from this one. A null
            // stored token makes equals throw, which the catch below absorbs.
            final String token = FirebaseInstanceId.getInstance().getToken();

            // Check user is logged in before trying to send token to server
            // and check if the token is already saved and if saved and not changed
            if(UserHelpers.getUserId(this) != null && !UserHelpers.getPushToken(this).equals(token))
                APIManager.getInstance(this).getMiscClient()
                        .startup(token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object obj) {
                                // The token is stored only after the server call succeeds. A
                                // failed request leaves the old value, so the next run tries
                                // again.
                                saveToken((Response<ResponseBody>) obj);
                            }

                            public void saveToken(Response<ResponseBody> model) {
                                // Saves the captured token rather than a fresh one, so the stored
                                // value matches what the server received.
                                UserHelpers.setPushToken(getBaseContext(),token);
                            }
                        });
        } catch(Exception e) {

        }
    }
}
